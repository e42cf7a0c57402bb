/*
 * Counts three kinds of streaks: kills in a row, kills close together in time, and kills while
 * moving fast. When a count reaches 3, it posts a bonus to StatsHud, adds 50 to the LevelState
 * score and restarts that count. Every report method does nothing once the level's ending has
 * started. reportFastMovement reads the speed last given to setVelocity and then zeroes it, so the
 * speed must be set again before each report.
 */
package unnamed;

/**
 * Singleton that tracks kill streaks and awards bonus messages and score.
 */
public final class KillStreakTracker
{
	/**
	 * streak is static, so reportStreak can be static; an instance's reset still clears it.
	 */
	private static int streak = 0;
	
	private long lastKillTime = 0;
	private int quickKills = 0;

	private int fastMoves = 0;
	
	public final void reset()
	{
		streak = 0;
		
		lastKillTime = 0;
		quickKills = 0;
		
		fastMoves = 0;
		
		speedX = 0.0f;
		speedY = 0.0f;
	}
		
	/// - the singleton instance -

	private static KillStreakTracker instance = null;

	/**
	 * Get the KillStreakTracker instance.
	 * @return the KillStreakTracker instance.
	 */
	public static KillStreakTracker getInstance()
	{
		if (instance == null)
		{
			instance = new KillStreakTracker();
		}
        
		return instance;
	}
	
	
	public static void reportBurst( long absoluteTick )
	{
		if ( LevelState.getInstance().isEndingStarted() )
		{
			return;
		}

		StatsHud.getInstance().addBonus ( 3, 
				(int)absoluteTick, null, 2 );
		LevelState.getInstance().addScore(50);
	}
	

	public final void reportQuickKills ( long absoluteTick )
	{
		if ( LevelState.getInstance().isEndingStarted() )
		{
			return;
		}
			
		// Example: with lastKillTime 2000, a kill at 4500 (gap 2500) raises quickKills, but one at
		// 5500 (gap 3500) resets it to 0 and restarts timing there.
		long now = absoluteTick;

			// three kills, each within 3000 of the previous one
			if ( now - lastKillTime < 3000 )
			{
				quickKills++;
				
				if ( quickKills >= 3 )
				{
					StatsHud.getInstance().addBonus ( 4, 
							(int)absoluteTick, null, 4 );
					LevelState.getInstance().addScore(50);

					quickKills = 0;
					
					// After a bonus, lastKillTime is 0, so the next kill counts as quick only
					// while absoluteTick is below 3000.
					lastKillTime = 0;
				}else
				{
					lastKillTime = now;
				}
			}else
			{
				quickKills = 0;
				
				lastKillTime = now;
			}
	}

	public static void reportStreak ( boolean kill, long absoluteTick )
	{
		if ( LevelState.getInstance().isEndingStarted() )
		{
			return;
		}

		
		if ( kill )
		{
			streak++;
			if ( streak >= 3 )
			{
				streak = 0;
				
				StatsHud.getInstance().addBonus ( 2, 
						(int)absoluteTick, null, 1 );
				LevelState.getInstance().addScore(50);
			}
		}else
		{
			streak = 0;
		}
	}
	
	private float speedX = 0.0f;
	private float speedY = 0.0f;
	
	public final void setVelocity ( float x, float z )
	{
		speedX = x;
		speedY = z;
	}

	public final void reportFastMovement ( boolean kill, long absoluteTick )
	{
		if ( LevelState.getInstance().isEndingStarted() )
		{
			return;
		}
		
		// Example: speeds 600 and 100 give sqrt(370000), about 608.3, which is above 606.6667, so
		// the kill counts.
		if ( (float) Math.sqrt( speedX*speedX + speedY*speedY ) > 606.6667F
			&& kill
		)
		{
			fastMoves++;
			if ( fastMoves >= 3 )
			{
				StatsHud.getInstance().addBonus ( 1, 
						(int)absoluteTick, null, 1 );
				LevelState.getInstance().addScore(50);
				fastMoves = 0;
				
			}
		}else
		{
			// A non-kill or a slow kill breaks the run.
			fastMoves = 0;
		}
		
		speedX = 0.0f;
		speedY = 0.0f;
	}
}
