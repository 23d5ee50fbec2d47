/*
 * Sets the row height of an SWT Table through reflection by finding a declared setItemHeight(int)
 * on the table's direct superclass and invoking it. If that method is absent nothing happens, and
 * reflection exceptions are printed and swallowed.
 */
package ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Table;

public class ReflectTableSetRowHeight {

	/**
	 * The accessible flag is saved and restored around the call, so the Method object is left as
	 * it was found.
	 */
	static void setItemHeight(Table table, int height) {
		try {
			Method method = null;
			Method[] methods = table.getClass().getSuperclass().getDeclaredMethods();
			String[] paraType = { "int" };
			method = findMethod(methods, "setItemHeight", paraType);
			if (method != null) {
				boolean accessible = method.isAccessible();
				method.setAccessible(true);
				method.invoke(table, height);
				if(UtilityClass.DebugMode) System.out.println("setItemHeight is called.");
				method.setAccessible(accessible);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches by name and parameter count, then compares each parameter type name, ignoring case,
	 * with the wanted names, so "int" matches a primitive int parameter. It returns null when no
	 * declared method qualifies.
	 */
	private static Method findMethod(Method[] methods, String name, String[] paraTypeArray) {
		for (Method method : methods) {
			if (method.getName().equals(name) && method.getParameterTypes().length == paraTypeArray.length) {
				for (int i = 0; i < paraTypeArray.length; i++) {
					if(UtilityClass.DebugMode) System.out.println("class name:" + method.getParameterTypes()[i].getName());
					if (paraTypeArray[i].equalsIgnoreCase(method.getParameterTypes()[i].getName())) {
						return method;
					}
				}

			}
		}
		return null;
	}

}
