/*
 * Samples the pointer position on the SWT display thread every 150 ms and calls
 * ShakeMouseEventInter.OnMouseShaked when the last five samples form a nearly straight stroke that
 * turns back. The runnable reschedules itself with Display.timerExec until end sets isEnd. Samples
 * are taken only while config marks a tray program and UtilityClass.keyboardMonitorEnable is 2,
 * but rescheduling continues either way.
 */
package ui;

import biz.configclass;

import java.awt.MouseInfo;
import java.awt.Point;

import org.eclipse.swt.widgets.Display;

public class ShakeMouseDetector {
	int i = 0;
	boolean isEnd = false;
	ShakeMouseEventInter ShakeInter;
	public void end() {
		isEnd = true;
	}
	public boolean getIsEnd()
	{
		return isEnd;
	}
	public ShakeMouseDetector(Display d, ShakeMouseEventInter _mainUI) {
		
		final int time = 150;// 定时器的一次执行间隔时间(毫秒)

		// Sliding window, oldest sample first, seeded with the origin. Equal x values fail the
		// check below, so no shake fires until four consecutive moves each change x.
		final Point[] point5 = new Point[5];
		
		Point ZeroPoint=new Point();
		ZeroPoint.x=0;
		ZeroPoint.y=0;
		for (int j = 0; j < 5; j++) {
			point5[j] = ZeroPoint;
		}

		final double Tan5 = 1;

		final Display display = d;
		 ShakeInter = _mainUI;
		Runnable timer = new Runnable() {
			@Override
			public void run() {
				if("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
				if(UtilityClass.keyboardMonitorEnable==2){


				Point point = MouseInfo.getPointerInfo().getLocation();

				point5[0] = point5[1];
				point5[1] = point5[2];
				point5[2] = point5[3];
				point5[3] = point5[4];
				point5[4] = point;

				float tan21 = 0;
				float tan32 = 0;
				float tan43 = 0;
				float tan54 = 0;

				// Every step must change x, which also keeps the slope divisions from dividing by
				// zero.
				if (point5[1].x != point5[0].x && point5[2].x != point5[1].x
						&& point5[3].x != point5[2].x
						&& point5[4].x != point5[3].x) {
					tan21 = (float) (point5[1].y - point5[0].y)
							/ (point5[1].x - point5[0].x);
					tan32 = (float) (point5[2].y - point5[1].y)
							/ (point5[2].x - point5[1].x);
					tan43 = (float) (point5[3].y - point5[2].y)
							/ (point5[3].x - point5[2].x);
					tan54 = (float) (point5[4].y - point5[3].y)
							/ (point5[4].x - point5[3].x);

					// Squared distances from the oldest sample. For example, x = 0, 10, 20, 10, 0
					// with y fixed gives slopes 0 and d1=100, d2=400, d3=100; d3 < d2, so a shake
					// fires.
					int d1 = ((point5[1].y - point5[0].y)
							* (point5[1].y - point5[0].y) + (point5[1].x - point5[0].x)
							* (point5[1].x - point5[0].x));
					int d2 = ((point5[2].y - point5[0].y)
							* (point5[2].y - point5[0].y) + (point5[2].x - point5[0].x)
							* (point5[2].x - point5[0].x));
					int d3 = ((point5[3].y - point5[0].y)
							* (point5[3].y - point5[0].y) + (point5[3].x - point5[0].x)
							* (point5[3].x - point5[0].x));
					int d4 = ((point5[4].y - point5[0].y)
							* (point5[4].y - point5[0].y) + (point5[4].x - point5[0].x)
							* (point5[4].x - point5[0].x));

					// nearly straight movement that reverses direction counts as a shake
					if (Math.abs(tan32 - tan21) <= 1
							&& Math.abs(tan43 - tan32) <= 1
							&& Math.abs(tan54 - tan43) <= 1) {
						// A shake needs the distance to grow then shrink at step 3 or 4, or to
						// shrink at step 2; equal d1 and d2 fire nothing.
						if (d2 > d1)
						{
							if (d3 < d2) {

								if(UtilityClass.DebugMode) System.out.println("shaked, shaked");

								ShakeInter.OnMouseShaked();

							} else if (d4 < d3) {
								if(UtilityClass.DebugMode) System.out.println("shaked, shaked");
								ShakeInter.OnMouseShaked();
							}
						} else if (d2 < d1) {
							if(UtilityClass.DebugMode)  System.out.println("shaked, shaked");
							ShakeInter.OnMouseShaked();
						}
					}
				}
				}

				// end only stops this rescheduling, so a tick already queued still runs once.
				if (!isEnd)
					display.timerExec(time, this);
			}
		};

		if (!isEnd)
			display.timerExec(time, timer);
	}
	
}
