/*
 * Generates smoke puff sprites in code and animates single puffs that drift through the world.
 * loadSprites draws 20 frames for each of two colour types and three sizes, scaled to the screen.
 * start places a puff with a velocity and an optional age. update moves it and ends it after 1500
 * time units. render picks a frame from the elapsed time and a size row from the distance type,
 * then draws it at the projected screen point. The wind speed is static and shared by every puff:
 * it changes at most once for each distinct timeNow passed to update, and it moves only type 1
 * puffs.
 */
package unnamed;

public final class SmokeEffect
{
	static private boolean loaded = false;
	
	static private SpriteFrame sprites[][][] = new SpriteFrame[2][3][20];
	
	// Sprites[][0],[][1],[][2] = big, medium, small
	
	public int active = -1;
	/**
	 * Type 0 puffs run from brightness 200 at the centre to 120 at the edge; type 1 puffs run from
	 * 25 to 50.
	 */
	private int type = 0;
	public int variant = 0;
	
	private float posX = 0.0f, posY = 0.0f, posZ = 0.0f;
	private float speedX = 0.0f, speedY = 0.0f, speedZ = 0.0f;
	private long startTime = -100000,  lastTime = 0;
	
	public int ringOffset = 0; // shifts to a bigger sprite size
	
	/**
	 * Random walk clamped to the range -7 to 7 by updateWind.
	 */
	static private float windSpeed = 0.0f;
	
	static private long windTime = -1000000;

	/**
	 * Writes ARGB pixels row by row into rgbBuffer. Each pixel is measured from its centre, half a
	 * pixel in, to the bitmap centre, with x scaled by the height/width ratio. Pixels farther than
	 * puffSize are fully transparent. Inside, alpha and brightness move linearly from their start
	 * values at the centre to their end values at puffSize.
	 */
	private static void drawPuff(int rgbBuffer[], int bmpSizeX, int bmpSizeY, int puffSize, int startTransp, int endTransp, int startCol, int endCol)
	{
		float stepX, stepY, currX, currY;
		
		float transLevel, brightLevel; 
		
		transLevel = startTransp;
		brightLevel = startCol;
		
		float transDiff, brightDiff;
		
		transDiff = endTransp - startTransp;
		brightDiff = endCol - startCol;
		
		stepX = 1.0f;
		stepY = 1.0f;
		
		currX = stepX / 2.0f;
		currY = stepY / 2.0f;
		
		float distance = 0.0f, visSquareSqrt = 0.0f, x2 = 0.0f, y2 = 0.0f;
		
		float aspectRatio = ((float)bmpSizeY) / ((float)bmpSizeX);
		
		for(int j = 0; j < bmpSizeY; j++)
		{
			currX = stepX / 2.0f;

			for(int i = 0; i < bmpSizeX; i++)
			{
				y2 = currY - bmpSizeY / 2.0f;
				x2 = currX - bmpSizeX / 2.0f;
				
				// Elliptic shape, stretched by the bitmap's aspect ratio
				distance = (float)Math.sqrt(x2 * x2 * aspectRatio + y2 * y2);
				
				if(distance > puffSize)
				{
					rgbBuffer[j * bmpSizeX + i] = 0;
					currX += stepX;
					continue;
				}
				
				visSquareSqrt = distance / puffSize;
				
				int transpLevel = (int)(transLevel + visSquareSqrt * transDiff);
				int colLevel = (int)(brightLevel + visSquareSqrt * brightDiff);
				
				// Alpha is cut to 16 steps (225 becomes 14 * 17 = 238). The channels are scaled
				// from the brightness: for 200, red is 160, green 140 and blue 120.
				rgbBuffer[j * bmpSizeX + i] = ((transpLevel >> 4) * 17 << 24) | ((colLevel * 4 / 5) << 16) | (((colLevel * 7 / 8) * 4 / 5) << 8) | ((colLevel * 3 / 4) * 4 / 5);
				
				currX += stepX;
			}
			
			currY += stepY;
		}
	}
	
	/**
	 * Type 0 rises from 50 to 150 over indexes 0 to 5, falls by 8 per index after that, and is
	 * then multiplied by 1.5: index 0 gives 75, index 5 gives 225 and index 19 gives 57. Type 1
	 * peaks at 200, so index 19 gives 88. Any other type gives 255. The result is clamped to 0 to
	 * 255.
	 */
	private static float puffLevel(int index, int puffType)
	{
		float result;
		
		if(puffType == 0)
		{
			if(index <= 5)
				result = 50 + index * 100 / 5;
			else
				result = 150 - (index - 5) * 8;
			
			result *= 1.5f;
		}
		else if(puffType == 1)
		{
			if(index <= 5)
				result = 50 + index * 150 / 5;
			else
				result = 200 - (index - 5) * 8;
			
			result *= 1.0f;
		}
		else
		{
			result = 255;
		}
		
		if(result > 255)
			result = 255;
		
		if(result < 0)
			result = 0;
		
		return result;
	}
	
	/**
	 * Edge alpha is 30% of the centre alpha, so 225 becomes 67.5.
	 */
	private static float clampAlpha(float level)
	{
		float result = level * 0.3f;
		
		if(result > 255)
			result = 255;
		
		if(result < 0)
			result = 0;
		
		return result;
	}

	/**
	 * Puff bitmaps are 20% by 10% of the screen (big), 14% by 7% (medium) and 8% by 4% (small). On
	 * a 240 by 320 screen these are 48x32, 33x22 and 19x12. Each size and type reuses one buffer
	 * for all 20 frames.
	 */
	public static boolean loadSprites(int screenWidth, int screenHeight)
	{
		int sizeX, sizeY, midSizeX, midSizeY, smallSizeX, smallSizeY;

		sizeX = 200 * screenWidth / 1000;
		sizeY = 100 * screenHeight / 1000;
		
		midSizeX = 140 * screenWidth / 1000;
		midSizeY = 70 * screenHeight / 1000;
		
		smallSizeX = 80 * screenWidth / 1000;
		smallSizeY = 40 * screenHeight / 1000;
		
		float puffFactor;
		int puffScreenSize;
		
		int[] rgbBuffer0 = new int[sizeX * sizeY];
		
		float transparencyLevel, endTransparency;
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 0);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			// The radius grows with the frame, from 0.8 to 0.99 of half the bitmap height: 12
			// pixels at frame 0 and 15 at frame 19 for a 32-pixel-high big puff.
			puffScreenSize = (int)(puffFactor * (sizeY / 2.0f));

			drawPuff(rgbBuffer0, sizeX, sizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 200, 120);
			
			sprites[0][0][i] = SpriteFrame.fromPixels(rgbBuffer0, sizeX, sizeY, sizeX / 2, sizeY / 2);
		}
		
		int[] rgbBuffer1 = new int[sizeX * sizeY];
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 1);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			puffScreenSize = (int)(puffFactor * (sizeY / 2.0f));
			
			drawPuff(rgbBuffer1, sizeX, sizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 25, 50);
			sprites[1][0][i] = SpriteFrame.fromPixels(rgbBuffer1, sizeX, sizeY, sizeX / 2, sizeY / 2);
		}
		
		
		// medium puffs follow
		
		int[] rgbBuffer2 = new int[midSizeX * midSizeY];
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 0);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			puffScreenSize = (int)(puffFactor * (midSizeY / 2.0f));

			drawPuff(rgbBuffer2, midSizeX, midSizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 200, 120);
			
			sprites[0][1][i] = SpriteFrame.fromPixels(rgbBuffer2, midSizeX, midSizeY, midSizeX / 2, midSizeY / 2);
		}
		
		int[] rgbBuffer3 = new int[midSizeX * midSizeY];
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 1);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			puffScreenSize = (int)(puffFactor * (midSizeY / 2.0f));
			
			drawPuff(rgbBuffer3, midSizeX, midSizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 25, 50);
			sprites[1][1][i] = SpriteFrame.fromPixels(rgbBuffer3, midSizeX, midSizeY, midSizeX / 2, midSizeY / 2);
		}
		
		// small puffs follow
		
		int[] rgbBuffer4 = new int[smallSizeX * smallSizeY];
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 0);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			puffScreenSize = (int)(puffFactor * (smallSizeY / 2.0f));
			
			drawPuff(rgbBuffer4, smallSizeX, smallSizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 200, 120);
			
			sprites[0][2][i] = SpriteFrame.fromPixels(rgbBuffer4, smallSizeX, smallSizeY, smallSizeX / 2, smallSizeY / 2);
		}
		
		int[] rgbBuffer5 = new int[smallSizeX * smallSizeY];
		
		for(int i = 0; i < 20; i++)
		{
			transparencyLevel = puffLevel(i, 1);
			endTransparency = clampAlpha(transparencyLevel);
			
			puffFactor = 0.8f + (0.2f * i) / 20.0f;
			puffScreenSize = (int)(puffFactor * (smallSizeY / 2.0f));
			
			drawPuff(rgbBuffer5, smallSizeX, smallSizeY, puffScreenSize, (int)transparencyLevel, (int)endTransparency, 25, 50);
			sprites[1][2][i] = SpriteFrame.fromPixels(rgbBuffer5, smallSizeX, smallSizeY, smallSizeX / 2, smallSizeY / 2);
		}
		
		loaded = true;
		
		return true;
	}
	
	public final boolean start(long nowTime, int smokeType, float posX, float posY, float posZ, float speedX, float speedY, float speedZ, long ageTime)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(SM), Resources not initialised");
			return false;
		}
		
		// ageTime is a percentage of the 1500 lifetime. For example, 50 backdates the start by
		// 750, so the puff first shows at frame 10.
		startTime = nowTime - ageTime * 1500 / 100;
		// Movement is measured from lastTime, so the backdated start does not cause a jump in
		// position.
		lastTime = nowTime;
		
		type = smokeType;
		
		variant = ReelMotion.getInstance().getDistanceType(posZ);
		
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		
		this.speedX = speedX;
		this.speedY = speedY;
		this.speedZ = speedZ;

		ringOffset = 0;
		
		active = 1;
		
		return true;
	}
	
	/**
	 * A type 1 puff with random upward and sideways speed and no Z speed; wind also pushes it.
	 */
	public final boolean startDefault(long nowTime, float posX, float posY, float posZ)
	{
		float speedX = 0.0f, speedY = 0.0f, speedZ = 0.0f;
		
		speedY = (Rng.nextFloat() * 3.0f + 9.0f);
		speedX = Rng.nextSignedFloat() * 1.5f;
		
		return this.start(nowTime, 1, posX, posY, posZ, speedX, speedY, speedZ, 0);
	}

	public final boolean update(long timeNow)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(SM), Resources not initialised");
			return false;
		}
		
		// Only the first update at each timeNow steps the shared wind, so many puffs updated in
		// the same frame all see the same wind.
		if(SmokeEffect.windTime != timeNow)
		{
			updateWind();
			SmokeEffect.windTime = timeNow;
		}
		
		long timeOffset = timeNow - startTime;
		
		if(timeOffset >= 1500)
			active = 0;

		if(active == 0)
			return true;
		
		long timeElapsed = timeNow - lastTime;
		
		float speedXTmp = speedX;
		
		if(type == 1)
			speedXTmp += windSpeed;
		
		// Speeds are per 1000 time units. For example, speedY 10 over 50 units adds 0.5.
		posX += speedXTmp * timeElapsed / 1000.0f;
		posY += speedY * timeElapsed / 1000.0f;
		posZ += speedZ * timeElapsed / 1000.0f;
		
		lastTime = timeNow;

		return true;
	}
	
	public final boolean render(KumGraphics graphics, long timeNow)
	{
		if(!loaded)
		{
			DebugLog.log(0, "Error(SM), Resources not initialised");
			return false;
		}
		
		if(active == 0)
			return true;
		
		long timeOffset = timeNow - startTime;
		
		if(timeOffset < 0)
			return true;
		
		if(timeOffset >= 1500)
			return true;

		// Maps 0 to 1499 onto frames 0 to 19; an offset of 749 gives frame 9.
		long frame = timeOffset * 20 / 1500;

		// Distance type 0, 1 or 2 selects the big, medium or small row; any other value falls back
		// to row 0.
		int sizeRow = 0;
		
		if(variant == 2)
			sizeRow = 2;

		if(variant == 1)
			sizeRow = 1;

		if(variant == 0)
			sizeRow = 0;
		
		int dispX = ReelMotion.getInstance().toScreenX(posX, posY, posZ, graphics);
		int dispY = ReelMotion.getInstance().toScreenY(posX, posY, posZ, graphics);

		// For example, variant 2 with ringOffset 1 draws the medium row. The clamp keeps large
		// offsets on the big row.
		sizeRow -= ringOffset;

		if(sizeRow < 0)
			sizeRow = 0;

		sprites[type][sizeRow][(int)frame].draw(graphics, dispX, dispY);
		
		return true;
	}
	
	private static void updateWind()
	{
		SmokeEffect.windSpeed += Rng.nextSignedFloat() * 1.5f;
		
		if(SmokeEffect.windSpeed > 7.0f)
			windSpeed = 7.0f;

		if(SmokeEffect.windSpeed < -7.0f)
			windSpeed = -7.0f;
	}
}
