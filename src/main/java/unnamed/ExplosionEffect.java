/*
 * Animates one explosion as a ten-frame sprite sequence. loadSprites must run once first: it fills
 * the table of frames that all instances share, and until it has run, start, update and render
 * only log an error and return false. start records the start time and world position and picks a
 * sprite row from the distance type of the Z position. update sets state to 0 once 666 time units
 * have passed. render works out the frame from the elapsed time and draws it at the projected
 * screen point. state is -1 before any start, 1 while running and 0 when done.
 */
package unnamed;

public final class ExplosionEffect
{
	/**
	 * Rows are sizes S, M, B, G (index 0 to 3); columns are frames 0 to 9.
	 */
	static private SpriteFrame sprites[][] = new SpriteFrame[4][10];

	public int state = -1;
	
	private int spriteIndex = 0;	
	public int sizeLevel = 0;
	
	private float posX = 0.0f, posY = 0.0f, posZ = 0.0f;
	/**
	 * With this start value, render before any start gives a large timeOffset (now + 100000),
	 * which fails the 666 limit, so nothing is drawn.
	 */
	private long startTime = -100000;
	
	private static boolean loaded = false;
	
	public static boolean loadSprites()
	{
		String sizeSuffix, baseName, fileName;

		// Loads resources named like "/data/graph/explosion.S.0" through
		// "/data/graph/explosion.G.9".
		for(int i = 0; i <= 3; i++)
		{
			for(int j = 0; j <= 9; j++)
			{
				sizeSuffix = null;
						
				switch(i)
				{
					case 0:
						sizeSuffix = "S";
						break;
					case 1:
						sizeSuffix = "M";
						break;
					case 2:
						sizeSuffix = "B";
						break;
					case 3:
						sizeSuffix = "G";
						break;
					default:
						DebugLog.log(0, "Error(EX), unknown size");
						break;
				}
				
				baseName = "/data/graph/explosion";
				fileName = baseName + "." + sizeSuffix + "." + j;
				
				sprites[i][j] = SpriteFrame.load(fileName);
			}
		}
		
		loaded = true;

		return true;
	}
	
	public final boolean start(long nowTime, float posX, float posY, float posZ)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(EX), Resources not initialised");
			return false;
		}

		startTime = nowTime;
		
		// getDistanceType is also exposed as sizeLevel, so callers can read it.
		sizeLevel = ReelMotion.getInstance().getDistanceType(posZ);
		// The row falls as the distance type rises. For example, distance type 1 with a random term of 0
		// gives row 1 (M).
		spriteIndex = 2 - sizeLevel + (Rng.nextInt() % 2);

		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		
		state = 1;
		
		return true;
	}
	
	public final boolean update(long timeNow)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(EX), Resources not initialised");
			return false;
		}
		
		long timeOffset = timeNow - startTime;
		
		if(state == 0)
			return true;
		
		// Lifetime is 666 units, matching the ten frames of 66 units that render steps through.
		if(timeOffset >= 666)
		{
			state = 0;
		}
		
		return true;
	}
	
	public final boolean render(KumGraphics graphics, long sysTimeNow)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(EX), Resources not initialised");
			return false;
		}
		
		if(state == 0)
			return true;

		long timeOffset = sysTimeNow - startTime;
		
		if(timeOffset < 0)
			return true;
		
		if(timeOffset >= 666)
			return true;
			
		// Each frame lasts 66 units, so offset 400 shows frame 6. Offsets 660 to 665 give frame
		// 10, which the next check turns away.
		long spriteIndexOffset = timeOffset / 66;
		
		if(spriteIndexOffset >= 10)
			return true;
		
		int dispX = ReelMotion.getInstance().toScreenX(posX, posY, posZ, graphics);
		int dispY = ReelMotion.getInstance().toScreenY(posX, posY, posZ, graphics);
		
		sprites[spriteIndex][(int)spriteIndexOffset].draw(graphics, dispX, dispY);
		
		return true;
	}
}
