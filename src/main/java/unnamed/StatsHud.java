/*
 * Draws the in-game HUD: an armor bar, a vehicle progress bar, the score, the level title,
 * game-over and level-complete panels, queued bonus messages and a power-up timer bar.
 * GameController sets gameOver, levelComplete and setLevelInfo on each tick, and then calls render
 * each frame with the elapsed level time. Bonuses and messages go through enqueueSlot into a
 * five-slot ring, which spaces their start times 2.5 s apart. drawBonuses then shows each one for
 * 3 s, plays its sound once and frees the slot. Most state is static and shared by the single
 * instance, and render draws nothing until reset has run.
 */
package unnamed;

public final class StatsHud {
    /**
     * Created lazily, and the constructor fills the static slots, so getInstance must run before
     * anything reads m_bonuses.
     */
    static private StatsHud s_hud = null;
    static private SpriteFrame s_healthIcon = null;
    static private SpriteFrame s_vehicleKillIcon = null;
    /**
     * Written every tick by GameController from armor and the kill-target check.
     */
    public boolean gameOver = false;
    /**
     * Together with level, this is set by setLevelInfo; GameController shows the title only
     * between 1000 and 3500 ms of level time.
     */
    private boolean showLevelTitle = false;
    public boolean levelComplete = false;
    private int level = 0;
    static private SpriteFrame s_fastAimIcon = null;
    static private SpriteFrame s_precisionIcon = null;
    static private SpriteFrame s_multiKillIcon = null;
    static private SpriteFrame s_butcherIcon = null;
    static private SpriteFrame s_powerUpIcon = null;
    /**
     * A ring of queued bonuses. A slot whose type is 0 is free and is skipped when drawing.
     */
    static private BonusSlot[] m_bonuses = new BonusSlot[5];
    /**
     * The next slot to write. It wraps to 0 after the last slot, so a sixth entry overwrites the
     * oldest even if that one has not been shown yet.
     */
    static private int m_bonusIx = 0;
    /**
     * Starts far in the past so the first queued bonus is not delayed.
     */
    static private int m_lastBonusTime = -1000000;
    /**
     * Set only by reset, not by loadResources; render and isReady depend on it.
     */
    static private boolean s_resourcesOK = false;
    /**
     * Makes drawGameOver lay out the backdrop once per reset.
     */
    static private boolean s_gameOverFirst = false;

    static public StatsHud getInstance() {
        if (s_hud == null) {
            s_hud = new StatsHud();
        }
        return s_hud;
    }

    /**
     * Fills the static array, so the single instance must exist before reset dereferences the
     * slots.
     */
    private StatsHud() {
        for (int i = 0; i < m_bonuses.length; ++i) {
            m_bonuses[i] = new BonusSlot();
        }
    }

    /**
     * Calls getInstance first so the slots exist before reset clears them. Returns true whether or
     * not the sprite loads worked.
     */
    public static boolean loadResources() {
        StatsHud.getInstance();
        s_healthIcon = SpriteFrame.load("/data/graph/health");
        s_fastAimIcon = SpriteFrame.load("/data/graph/fastaim");
        s_precisionIcon = SpriteFrame.load("/data/graph/precision");
        s_multiKillIcon = SpriteFrame.load("/data/graph/multikill");
        s_butcherIcon = SpriteFrame.load("/data/graph/butcher");
        s_vehicleKillIcon = SpriteFrame.load("/data/graph/killvehs");
        s_powerUpIcon = SpriteFrame.load("/data/graph/PowerUpMegaDamage");
        StatsHud.getInstance();
        reset();
        return true;
    }

    /**
     * Empties every slot (type 0) and gives it a far-future time. It clears the spacing history,
     * enables rendering and re-arms the one-time game-over layout. GameController.enter calls this
     * on each level start.
     */
    static public void reset() {
        for (int i = 0; i < m_bonuses.length; ++i) {
            m_bonuses[i].type = 0;
            m_bonuses[i].time = 10000000;
            m_bonuses[i].played = false;
            m_bonuses[i].suffix = null;
            m_bonuses[i].text = null;
            m_bonuses[i].soundType = 0;
        }
        m_bonusIx = 0;
        m_lastBonusTime = -1000000;
        s_resourcesOK = true;
        s_gameOverFirst = true;
    }

    /**
     * Reports readiness and logs when reset has not run; it changes nothing.
     */
    public static boolean isReady() {
        if (!s_resourcesOK) {
            DebugLog.log(0, "Error(STATS), Resources not initialised");
            return false;
        }
        return true;
    }

    /**
     * Pushes the start time later when it falls within 2.5 s of the previous entry. For example,
     * if the last entry is at 4000 and the new one asks for 5000, the new one gets 6500. A third
     * entry asking for 5200 then gets 9000. Each stored time becomes the new baseline.
     */
    private static void enqueueSlot(final int bonusType_, final int time, final String text_, final String suffix_, final int soundType_) {
        int time_ = time;
        // keep queued messages at least 2.5 s apart
        if (time_ < (m_lastBonusTime + 2500)) {
            time_ = (m_lastBonusTime + 2500);
        }
        m_bonuses[m_bonusIx].time = time_;
        m_bonuses[m_bonusIx].played = false;
        m_bonuses[m_bonusIx].type = bonusType_;
        m_bonuses[m_bonusIx].suffix = suffix_;
        m_bonuses[m_bonusIx].text = text_;
        m_bonuses[m_bonusIx].soundType = soundType_;
        ++m_bonusIx;
        if (m_bonusIx >= m_bonuses.length) {
            m_bonusIx = 0;
        }
        m_lastBonusTime = time_;
        // Types 1 to 4 each bump their own PlayerStats counter. Type 5, used for text messages,
        // bumps none.
        if (bonusType_ == 3) {
            PlayerStats.getInstance().addValue(4, 1);
        }
        if (bonusType_ == 4) {
            PlayerStats.getInstance().addValue(5, 1);
        }
        if (bonusType_ == 1) {
            PlayerStats.getInstance().addValue(7, 1);
        }
        if (bonusType_ == 2) {
            PlayerStats.getInstance().addValue(6, 1);
        }
    }

    /**
     * Leaves the text null, so drawBonuses draws the icon for the given type.
     */
    public final void addBonus(final int bonusType_, final int time_, final String suffix_, final int soundType_) {
        enqueueSlot(bonusType_, time_, null, suffix_, soundType_);
    }

    /**
     * Uses type 5, so drawBonuses shows the text with no icon and no "Score +" prefix.
     */
    public final void queueMessage(final int time_, final String message_, final String suffix_, final int soundType_) {
        enqueueSlot(5, time_, message_, suffix_, soundType_);
    }

    public final void setLevelInfo(final boolean title_, final int level_) {
        showLevelTitle = title_;
        level = level_;
    }

    /**
     * Anchors the health icon to the top-right corner, with a margin of 1/64 of the screen size.
     * For example, on a 240-wide screen with a 40-wide icon whose anchor is 0, rcx is 200 and
     * icon_x is 200 - 3 = 197.
     */
    private static void drawHealthBar(final KumGraphics g_) {
        final int curr_health = LevelState.getInstance().armor;
        final int icon_handle_x = s_healthIcon.anchorX;
        final int icon_handle_y = s_healthIcon.anchorY;
        final int rcx = (g_.width - s_healthIcon.getWidth() + icon_handle_x);
        final int rcy = (icon_handle_y);
        final int icon_x = (rcx - (g_.width / StatsHud.HUD_ICON_MARGIN_X)) - 0;
        final int icon_y = ((rcy + (g_.height / StatsHud.HUD_ICON_MARGIN_Y)) - 0);
        s_healthIcon.draw(g_, icon_x, icon_y);
        final int icon_correction_x = (icon_x - icon_handle_x);
        final int icon_correction_y = (icon_y - icon_handle_y);
        // Treats armor as a percentage of a bar that spans 606/1000 of the icon width. With a
        // 40-wide icon, armor 100 gives 24 px and armor 50 gives 12 px.
        final int bar_w = ((s_healthIcon.getWidth() * 606 * curr_health / 100 / 1000));
        final int bar_h = (s_healthIcon.getHeight() * 477 / 1000);
        final int bar_x = 1 + icon_correction_x + (s_healthIcon.getWidth() * 416 / 1000);
        final int bar_y = 1 + icon_correction_y + (s_healthIcon.getHeight() * 90 / 1000);
        // The red fill is skipped at zero armor, but the outline below is always drawn at full
        // width.
        if (curr_health > 0) {
            g_.setColorRgb(255, 20, 20);
            g_.fillRect(bar_x, bar_y, bar_w, bar_h);
        }
        int rect_outer_w = (s_healthIcon.getWidth() * 606 / 1000);
        // The right edge sits one pixel inside the outline width and is clamped at 0 for a very
        // narrow icon.
        int wleft = -1 + rect_outer_w;
        if (wleft < 0) {
            wleft = 0;
        }
        final int wleft_x = wleft + bar_x;
        g_.setColorRgb(128, 10, 10);
        g_.fillRect(wleft_x, bar_y, 1, bar_h);
        g_.fillRect(bar_x, bar_y, rect_outer_w, 1);
        g_.fillRect(bar_x, bar_y + bar_h - 1, rect_outer_w, 1);
        g_.fillRect(bar_x, bar_y, 1, bar_h);
    }

    /**
     * Draws the vehicle bar under the health icon. Its horizontal position, and the outline width,
     * come from the health icon's width. It draws three layers: a spawned-vehicle fill, a
     * one-pixel marker at the cumulative vehicle count and a thinner hits fill.
     */
    static private void drawVehicleBar(final KumGraphics g_) {
        final int currLevel = LevelState.getInstance().levelNumber;
        final int spawned = LevelState.getInstance().vehiclesSpawned;
        final int hits = LevelState.getInstance().hits;
        final int totalVehicls = LevelList.getInstance().getCumulativeVehicleCount(currLevel);
        final int numVehiclsToRelease = LevelList.getInstance().getNumberOfVehiclesToRelease(currLevel);
        // Each percentage is measured against the number to release, which must be non-zero or the
        // integer division throws ArithmeticException. For example, 20 to release with 10 spawned
        // gives 50.
        final int pcSpawned = spawned * 100 / numVehiclsToRelease;
        final int pcHits = hits * 100 / numVehiclsToRelease;
        final int pcTotalVehicles = (totalVehicls) * 100 / numVehiclsToRelease;
        final int icon_handle_x = s_vehicleKillIcon.anchorX;
        final int icon_handle_y = s_vehicleKillIcon.anchorY;
        final int rcx = (g_.width - s_healthIcon.getWidth() + icon_handle_x);
        final int rcy = (icon_handle_y);
        int icon_x = (rcx - (g_.width / StatsHud.HUD_ICON_MARGIN_X)) - 0;
        // Lowered by one health-icon height so it stacks directly under the health bar.
        int icon_y = ((rcy + (g_.height / StatsHud.HUD_ICON_MARGIN_Y)) - 0) + s_healthIcon.getHeight();
        s_vehicleKillIcon.draw(g_, icon_x, icon_y);
        final int icon_correction_x = (icon_x - icon_handle_x);
        final int icon_correction_y = (icon_y - icon_handle_y);
        if (pcSpawned > 0) {
            final int bar_w = ((s_vehicleKillIcon.getWidth() * 606 * pcSpawned / 100 / 1000));
            final int bar_h = (s_vehicleKillIcon.getHeight() * 568 / 1000);
            final int bar_x = 1 + icon_correction_x + (s_vehicleKillIcon.getWidth() * 416 / 1000);
            final int bar_y = 1 + icon_correction_y + (s_vehicleKillIcon.getHeight() * 272 / 1000);
            g_.setColorRgb(0, 140, 160);
            g_.fillRect(bar_x, bar_y, bar_w, bar_h);
        }
        // The marker's x is the bar start plus the width for the cumulative count. It is drawn one
        // pixel above and below the bar, so it stands out from the fills.
        int bar_w = ((s_vehicleKillIcon.getWidth() * 606 * pcTotalVehicles / 100 / 1000));
        final int bar_h = (s_vehicleKillIcon.getHeight() * 568 / 1000);
        final int bar_x = 1 + bar_w + icon_correction_x + (s_vehicleKillIcon.getWidth() * 416 / 1000);
        final int bar_y = 1 + icon_correction_y + (s_vehicleKillIcon.getHeight() * 272 / 1000);
        g_.setColorRgb(255, 255, 100);
        g_.fillRect(bar_x, bar_y - 1, 1, bar_h + 2);
        if (pcHits > 0) {
            final int bar_w_ = ((s_vehicleKillIcon.getWidth() * 606 * pcHits / 100 / 1000));
            // The hits fill is thinner (204/1000 of the icon height) and lower (454/1000), so it
            // stays inside the taller spawned fill.
            final int bar_h_ = (s_vehicleKillIcon.getHeight() * 204 / 1000);
            final int bar_x_ = 1 + icon_correction_x + (s_vehicleKillIcon.getWidth() * 416 / 1000);
            final int bar_y_ = 1 + icon_correction_y + (s_vehicleKillIcon.getHeight() * 454 / 1000);
            g_.setColorRgb(40, 220, 255);
            g_.fillRect(bar_x_, bar_y_, bar_w_, bar_h_);
        }
        int rect_outer_w = (s_healthIcon.getWidth() * 606 / 1000);
        final int rect_outer_h = (s_vehicleKillIcon.getHeight() * 568 / 1000);
        final int rect_outer_x = 1 + icon_correction_x + (s_vehicleKillIcon.getWidth() * 416 / 1000);
        final int rect_outer_y = 1 + icon_correction_y + (s_vehicleKillIcon.getHeight() * 272 / 1000);
        int wleft = -1 + rect_outer_w;
        if (wleft < 0) {
            wleft = 0;
        }
        final int wleft_x = wleft + rect_outer_x;
        g_.setColorRgb(128, 128, 0);
        g_.fillRect(wleft_x, rect_outer_y, 1, rect_outer_h);
        g_.fillRect(rect_outer_x, rect_outer_y, rect_outer_w, 1);
        g_.fillRect(rect_outer_x, rect_outer_y + rect_outer_h - 1, rect_outer_w, 1);
        g_.fillRect(rect_outer_x, rect_outer_y, 1, rect_outer_h);
    }

    /**
     * Draws the score in the top-left corner, 1/64 of the screen size in from each edge; on a
     * 240-wide screen that is 3 px. The dark copies one pixel right and one pixel down form a
     * shadow under the light text.
     */
    static private void drawScore(final KumGraphics g_) {
        g_.setFont(FontWrapper.create(0, 0, 16));
        final int x_ = (1 * (g_.width) / 64);
        final int y_ = (1 * (g_.height) / 64);
        final String score_ = "" + LevelState.getInstance().score;
        g_.setColorRgb(32, 65, 65);
        // 4 | 16 and 4 + 16 are the same value, so the shadow and the text share one anchor.
        g_.drawString(score_, x_ + 1, y_ + 0, 4 | 16);
        g_.drawString(score_, x_ + 0, y_ + 1, 4 | 16);
        g_.setColorRgb(200, 255, 255);
        g_.drawString(score_, x_ + 0, y_ + 0, 4 + 16);
    }

    private void drawLevelTitle(final KumGraphics g_) {
        final String title_ = "GET READY ...";
        final int trx = g_.width / 2;
        final int try_ = g_.height * 1 / 2;
        g_.setColorRgb(0, 200, 255);
        g_.drawString(title_, trx + 1, try_ + 1, 1 | 16);
        g_.setColorRgb(0, 45, 55);
        g_.drawString(title_, trx + 0, try_ + 0, 1 + 16);
        final String LS = "Level ";
        final String level_ = LS + level;
        final int lrx = g_.width / 2;
        final int lry = (g_.height * 1 / 2) + g_.font.getHeight() * 110 / 100;
        g_.setColorRgb(0, 200, 255);
        g_.drawString(level_, lrx + 1, lry + 1, 1 | 16);
        g_.setColorRgb(0, 45, 55);
        g_.drawString(level_, lrx + 0, lry + 0, 1 + 16);
    }

    /**
     * The reason lines depend on armor: destroyed when armor is 0, failed to kill when armor is
     * left but isKillTargetMissed is true. The "?!" text stays only if neither holds.
     */
    private static void drawGameOver(final KumGraphics g_, long timeNow_) {
        final String title_ = "GAME OVER !";
        String why1 = "?! (1)";
        String why2 = "?! (2)";
        if (LevelState.getInstance().armor <= 0) {
            // The backdrop layout is computed only on the first destroyed frame after reset; later
            // frames only render it.
            if (s_gameOverFirst) {
                Backdrop.getInstance().layout(g_);
                s_gameOverFirst = false;
            }
            Backdrop.getInstance();
            Backdrop.render(g_, timeNow_);
            why1 = "You have been";
            why2 = "destroyed!";
        }
        // Checks armor again, so a destroyed player never sees the failed-kill reason.
        if ((LevelState.getInstance().armor > 0) && (LevelState.getInstance().isKillTargetMissed())) {
            final int currLevel = LevelState.getInstance().levelNumber;
            why1 = "Failed to kill";
            why2 = "" + LevelList.getInstance().getCumulativeVehicleCount(currLevel) + " vehicles!";
        }
        final int trx = g_.width / 2;
        final int try_ = g_.height * 45 / 100;
        g_.setColorRgb(250, 50, 50);
        g_.drawString(title_, trx + 1, try_ + 1, 1 | 16);
        g_.setColorRgb(50, 5, 5);
        g_.drawString(title_, trx + 0, try_ + 0, 1 + 16);
        final int txr_ = g_.width / 2;
        // The reason lines sit 1.2 and 2.2 font heights below the title, which is at 45% of the
        // screen height.
        final int try_1 = g_.height * 45 / 100 + g_.font.getHeight() * 120 / 100;
        g_.setColorRgb(250, 50, 50);
        g_.drawString(why1, txr_ + 1, try_1 + 1, 1 | 16);
        g_.setColorRgb(50, 5, 5);
        g_.drawString(why1, txr_ + 0, try_1 + 0, 1 + 16);
        final int try_2 = g_.height * 45 / 100 + g_.font.getHeight() * 220 / 100;
        g_.setColorRgb(250, 50, 50);
        g_.drawString(why2, txr_ + 1, try_2 + 1, 1 | 16);
        g_.setColorRgb(50, 5, 5);
        g_.drawString(why2, txr_ + 0, try_2 + 0, 1 + 16);
    }

    /**
     * Shows the title at 45% of the height, the score one font height lower and the fire prompt
     * 2.2 heights lower.
     */
    private static void drawLevelCompleted(final KumGraphics g_) {
        final String title_ = "LEVEL COMPLETED !";
        final String score_ = "Score: " + LevelState.getInstance().score;
        final String hit = "Press Fire...";
        final int trx = g_.width / 2;
        final int try_ = g_.height * 45 / 100;
        g_.setColorRgb(0, 200, 255);
        g_.drawString(title_, trx + 1, try_ + 1, 1 | 16);
        g_.setColorRgb(0, 45, 50);
        g_.drawString(title_, trx + 0, try_ + 0, 1 + 16);
        final int txr_ = g_.width / 2;
        final int try_1 = g_.height * 45 / 100 + g_.font.getHeight() * 100 / 100;
        g_.setColorRgb(0, 200, 255);
        g_.drawString(score_, txr_ + 1, try_1 + 1, 1 | 16);
        g_.setColorRgb(0, 45, 50);
        g_.drawString(score_, txr_ + 0, try_1 + 0, 1 + 16);
        final int try_2 = g_.height * 45 / 100 + g_.font.getHeight() * 220 / 100;
        g_.setColorRgb(0, 150, 180);
        g_.drawString(hit, txr_ + 1, try_2 + 1, 1 | 16);
        g_.setColorRgb(0, 45, 50);
        g_.drawString(hit, txr_ + 0, try_2 + 0, 1 + 16);
    }

    /**
     * Checks every slot in index order, not queue order. A slot's age decides whether it waits,
     * shows or expires.
     */
    private static void drawBonuses(final KumGraphics g_, long timeNow_) {
        for (int i = 0; i < StatsHud.BONUS_MESSAGES; ++i) {
            if (m_bonuses[i].type == 0) {
                continue;
            }
            int age = (int) timeNow_ - m_bonuses[i].time;
            // After 3 s the slot is freed for reuse.
            if (age > 3000) {
                m_bonuses[i].type = 0;
                continue;
            }
            // Skips slots whose time, pushed later by enqueueSlot, has not come yet.
            if (age <= 0) {
                continue;
            }
            // The sound starts on the first visible frame. played is set only when a sample
            // exists, so sound type 0 is looked up again each frame and stays silent.
            if (!m_bonuses[i].played) {
                SoundSample sample_ = null;
                switch (m_bonuses[i].soundType) {
                    case 0: {
                        sample_ = null;
                        break;
                    }
                    case 1: {
                        sample_ = Sounds.getBonusPos();
                        break;
                    }
                    case -1: {
                        sample_ = Sounds.getBonusNeg();
                        break;
                    }
                    case 2: {
                        sample_ = Sounds.getMultiKill();
                        break;
                    }
                    case 3: {
                        sample_ = Sounds.getFastAim();
                        break;
                    }
                    case 5: {
                        sample_ = Sounds.getPrecision();
                        break;
                    }
                    case 4: {
                        sample_ = Sounds.getButcher();
                        break;
                    }
                    default: {
                        DebugLog.log(0, "Hud::doRendering: unknown bonus sound type.");
                        break;
                    }
                }
                if (sample_ != null) {
                    Sound.play(sample_, 100, 0);
                    m_bonuses[i].played = true;
                }
            }
            // after 1.5 s the message scrolls upwards
            int messageY_ = (g_.height * 40 / 100);
            if (age > 1500) {
                // For example, with a height of 320 the base line is 128. At age 2250 it rises by
                // 750 × 320 × 40 / 100 / 1500 = 64, to 64. At age 3000 it reaches 0, just before
                // the slot expires.
                messageY_ = messageY_ - 1 * (age - 1500) * g_.height * 40 / 100 / 1500;
            }
            final int glyphHeight = g_.font.getHeight();
            SpriteFrame icon_ = null;
            int points_ = 0;
            // Types 1 to 4 get an icon and 50 points. Type 5 leaves the icon null, so the text
            // branch below draws the message instead.
            switch (m_bonuses[i].type) {
                case 1: {
                    icon_ = s_fastAimIcon;
                    points_ = 50;
                    break;
                }
                case 5: {
                    break;
                }
                case 2: {
                    icon_ = s_precisionIcon;
                    points_ = 50;
                    break;
                }
                case 3: {
                    icon_ = s_multiKillIcon;
                    points_ = 50;
                    break;
                }
                case 4: {
                    icon_ = s_butcherIcon;
                    points_ = 50;
                    break;
                }
                default: {
                    DebugLog.log(0, "Hud::doRendering: unknown bonus type.");
                    break;
                }
            }
            if (icon_ != null) {
                // Centers the icon horizontally, with its bottom one glyph height above the
                // message line.
                final int icon_x_ = (g_.width / 2) - (icon_.getWidth() / 2) + icon_.anchorX;
                final int icon_y_ = messageY_ - icon_.getHeight() + icon_.anchorY;
                icon_.draw(g_, icon_x_, icon_y_ + 1 - glyphHeight);
            } else {
                if ((m_bonuses[i].text != null)) {
                    final String text_ = m_bonuses[i].text;
                    final int tx = g_.width / 2;
                    final int ty = messageY_ - glyphHeight;
                    g_.setColorRgb(32, 65, 65);
                    g_.drawString(text_, tx + 1, ty + 1, 1 | 32);
                    g_.setColorRgb(255, 255, 255);
                    g_.drawString(text_, tx + 0, ty + 0, 1 + 32);
                }
            }
            String suffix_ = m_bonuses[i].suffix;
            if (suffix_ == null) {
                suffix_ = "";
            }
            // Every type except 5 gets the "Score +50" prefix. A type 5 message shows only its
            // suffix under the text.
            if (m_bonuses[i].type != 5) {
                suffix_ = "Score +" + points_ + suffix_;
            }
            final int score_x = g_.width / 2;
            final int score_y = messageY_;
            g_.setColorRgb(32, 65, 65);
            g_.drawString(suffix_, score_x + 1, score_y + 1, 1 | 32);
            g_.setColorRgb(200, 255, 255);
            g_.drawString(suffix_, score_x + 0, score_y + 0, 1 + 32);
        }
    }

    /**
     * Draws the mega-damage timer in the bottom-left corner. Nothing is drawn when the power-up is
     * inactive or has 0% left.
     */
    private static void drawPowerUp(final KumGraphics g_, long timeNow_) {
        if (!PowerUps.getInstance().isMegaDamageActive()) {
            return;
        }
        final int totalPercent = PowerUps.getInstance().getMegaDamageRemaining(timeNow_);
        final int icon_handle_x = s_powerUpIcon.anchorX;
        final int icon_handle_y = s_powerUpIcon.anchorY;
        final int rcx = (icon_handle_x);
        final int rcy = (g_.height - s_powerUpIcon.getHeight() + icon_handle_y);
        final int icon_x = (rcx + ((g_.width / StatsHud.HUD_ICON_MARGIN_X))) + 0;
        final int icon_y = ((rcy - ((g_.height / StatsHud.HUD_ICON_MARGIN_Y))) + 0);
        final int icon_correction_x = (icon_x - icon_handle_x);
        final int icon_correction_y = (icon_y - icon_handle_y);
        // The bar spans 1363/1000 of the icon width, so it reaches past the icon. For example,
        // with a 30-wide icon, 50% fills 20 px of a 40 px outline.
        final int bar_availw = ((s_powerUpIcon.getWidth() * 1363 * totalPercent / 100 / 1000));
        final int bar_maxw = ((s_powerUpIcon.getWidth() * 1363 * 100 / 100 / 1000));
        final int bar_h = (s_powerUpIcon.getHeight() * 477 / 1000);
        final int bar_x = 1 + icon_correction_x + (s_powerUpIcon.getWidth() * 606 / 1000);
        final int bar_y = 1 + icon_correction_y + (s_powerUpIcon.getHeight() * 227 / 1000);
        if (totalPercent > 0) {
            s_powerUpIcon.draw(g_, icon_x, icon_y);
            g_.setColorRgb(94, 42, 21);
            g_.fillRect(bar_x, bar_y, bar_availw, bar_h);
            g_.setColorRgb(59, 31, 16);
            g_.drawRect(bar_x, bar_y, bar_maxw, bar_h);
        }
    }

    /**
     * Later draws paint over earlier ones: bars and score first, then the title and end panels,
     * then bonuses and the power-up bar. Returns false until reset has set s_resourcesOK.
     */
    public final boolean render(final KumGraphics g_, long timeNow_) {
        if (!s_resourcesOK) {
            DebugLog.log(0, "Error(STATS), Resources not initialised");
            return false;
        }
        drawHealthBar(g_);
        drawVehicleBar(g_);
        drawScore(g_);
        if (showLevelTitle) {
            drawLevelTitle(g_);
        }
        if (gameOver) {
            drawGameOver(g_, timeNow_);
        }
        if (levelComplete) {
            drawLevelCompleted(g_);
        }
        drawBonuses(g_, timeNow_);
        drawPowerUp(g_, timeNow_);
        return true;
    }
    /**
     * These are used as divisors, so the margins are 1/64 of the screen size, for example 3 px on
     * a 240-wide screen.
     */
    static private final int HUD_ICON_MARGIN_X = 64;
    static private final int HUD_ICON_MARGIN_Y = 64;
    /**
     * drawBonuses loops up to this count, so it must match the length of m_bonuses.
     */
    static public final int BONUS_MESSAGES = 5;
}
