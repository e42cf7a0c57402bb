/*
 * Singleton loading screen. init keeps the canvas and loads a background image. setProgress stores
 * a percentage in a static field, asks for a repaint and sleeps briefly. render draws the
 * background, a dark stripe across the bottom 5% of the screen and, when progress is above 0, a
 * bar of three brighter nested bands.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SplashScreen
{
	private static SplashScreen instance = null;

	public static SplashScreen getInstance()
	{
		if(SplashScreen.instance == null)
			SplashScreen.instance = new SplashScreen();

		return SplashScreen.instance;
	}

	private SplashScreen()
	{
	}

	private GameCanvas screen = null;

	private FsImageHolder background = null;

	private static int progress = 0;

	public final void init(GameCanvas r, String appName, String appTag)
	{
		screen = r;
		background = new FsImageHolder();
		background.load("/data/graph/adv.splash");
	}

	public final void setProgress(int p)
	{
		SplashScreen.progress = p;
		((Canvas)screen).repaint();
		
		try
		{
			// The 10 ms pause gives the paint a chance to run during loading; an interrupt is
			// ignored.
			Thread.currentThread().sleep(10);
		}
		catch(Exception e)
		{
		}
	}

	public final void render(KumGraphics graphics)
	{
		int width = graphics.width;
		int height = graphics.height;

		// On a 320-pixel-high screen the stripe starts at 304 and is 16 high.
		int stripeTop = (height * 95) / 100;
		int stripeHeight = height - stripeTop;
		int stripeWidth = width;

		if(background != null)
			background.draw(graphics);
		
		graphics.setColorRgb(0, 60, 50);
		graphics.fillRect(0, stripeTop, stripeWidth, stripeHeight);
		graphics.setColorRgb(0, 0, 0);
		// A 2-pixel black line straddles the top edge of the stripe.
		graphics.fillRect(0, stripeTop - 1, stripeWidth, 2);

		if(progress > 0)
		{
			graphics.setColorRgb(50, 125, 112);
			graphics.fillRect(0, stripeTop, progress * stripeWidth / 100, stripeHeight);
			graphics.setColorRgb(60, 150, 135);
			int temp = 1;
			// Each brighter band is inset by a further eighth of the stripe height top and bottom.
			// With a 16-pixel stripe the bands are 12, 8 and 4 high, centred. All bands are
			// progress percent of the width.
			graphics.fillRect(0, stripeTop + stripeHeight * temp / 8, progress * stripeWidth / 100, stripeHeight * (8 - 2 * temp) / 8);
			graphics.setColorRgb(80, 200, 180);
			temp = 2;
			graphics.fillRect(0, stripeTop + stripeHeight * temp / 8, progress * stripeWidth / 100, stripeHeight * (8 - 2 * temp) / 8);
			graphics.setColorRgb(100, 250, 225);
			temp = 3;
			graphics.fillRect(0, stripeTop + stripeHeight * temp / 8, progress * stripeWidth / 100, stripeHeight * (8 - 2 * temp) / 8);
		}
	}
}
