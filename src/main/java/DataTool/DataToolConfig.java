package DataTool;

import biz.configclass;
import biz.searchFolder;

/**
 * settings of DataTool: the one configclass instance of config.xml, so that the language
 * chosen and every Save() stay one state, plus the DataTool licence D_L.
 */
public class DataToolConfig
{
    private configclass config;

    public DataToolConfig(String file)
    {
        config = configclass.getInstance(file);
    }

    public String getIsFixedKeyword()
    {
        return config.getIsFixedKeyword();
    }

    public String getIndexAgent()
    {
        return config.getIndexAgent();
    }

    public void getSearchFolder(searchFolder sf)
    {
        config.getSearchFolder(sf);
    }

    public long getNewestDataIndexFolderLong()
    {
        return config.getNewestDataIndexFolderLong();
    }

    public String getIndexDir()
    {
        return config.getIndexDir();
    }

    public String getLang()
    {
        return config.getLang();
    }

    public void setLang(int lang)
    {
        config.setLang(lang);
    }

    public String getl()
    {
        return config.getl();
    }

    public String getVer()
    {
        return config.getVer();
    }

    /**
     * DataTool licence, "A-B"
     */
    public String getD_L()
    {
        return config.getD_L();
    }

    public void setD_L(String strLic)
    {
        config.setD_L(strLic);
        config.Save();
    }

    /**
     * the DataTool licence check. The vendor's verification of DataTool keys is not part
     * of these sources, so no key is accepted here: DataTool stays a trial.
     */
    public boolean check(String strPart1, String strPart2)
    {
        return false;
    }
}
