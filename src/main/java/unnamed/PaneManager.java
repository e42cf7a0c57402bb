/*
 * Controls the application as a lazily built singleton: it binds to the FrameMIDlet, owns the
 * active Pane and routes time ticks, painting and key presses to it. changePane only records a
 * request, which takes effect at the start of the next onTimeTick, so panes are swapped in the
 * tick callback and not in the middle of a pane's own call. onPaint draws a framed header with the
 * MIDlet name and hands the area below it to the pane. The same object also builds an advert
 * request string and checks a pass code against a checksum of MIDlet properties and StorageState
 * ids.
 */
package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

public final class PaneManager
{
    private boolean         midletStarted = false;
    private boolean         running = false;
    private String          midletName = "unknown";
    /**
     * currentPane receives ticks, painting and keys; pendingPane holds a requested replacement
     * until onTimeTick installs it.
     */
    private Pane            currentPane = null;
    private Pane            pendingPane = null;

    /**
     * Set only by initialise, and only when a FrameMIDlet exists. Methods that check this flag
     * only log while it is false.
     */
    private boolean         initialised = false;
    private FrameMIDlet     frameMidlet = null;

    private static PaneManager instance = null;

    public synchronized static PaneManager getInstance()
    {
        if (null == instance)
        {
            instance = new PaneManager();
            // The instance is stored before initialise runs. If no FrameMIDlet exists yet, the
            // object stays uninitialised and later getInstance calls return it without trying
            // again.
            instance.initialise(FrameMIDlet.getFrameMidletObject());
        }
        return instance;
    }


    private PaneManager()
    {
    }

    private synchronized void initialise(FrameMIDlet frameMIDlet)
    {
        initialised = false;

        if (frameMIDlet == null)
        {   // FrameMIDlet object was not yet created.
            DebugLog.log(0, "ModeController.initialise(): frameMidlet = null");
        }
        else
        {

            // The name, or its fallback, is both the header text and the key given to
            // StorageState.init.
            midletName = frameMIDlet.getProperty("MIDlet-Name");
            if (null == midletName)
                midletName = "_unknown_";

            StorageState.getInstance().init(midletName);

            this.frameMidlet = frameMIDlet;

            midletStarted = false;
            if (!midletStarted)
            {

                {
                    midletStarted = true;
                }
            }

            if (midletStarted)
            {
                running = true;

                initialised = true;

                Pane s = null;

                // The first pane shown is a MessageBoxPane. pendingPane is cleared so that no
                // earlier request replaces it on the first tick.
                s = new MessageBoxPane(1, null);
                this.setPaneImmediately(s);
                this.pendingPane = null;

            }
            else
            {
                running = false;

                initialised = true;
            }
        }
    }

    public final FrameMIDlet getFrameMidlet()
    {
        FrameMIDlet r = null;
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.getFrameMidlet: class not initialised.");
        }
        else
        {
            r = frameMidlet;
        }
        return r;
    }

    public final boolean shouldAppBeRunning()
    {
        boolean r = false;
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.shouldAppBeRunning: class not initialised.");
        }
        else
        {
            int m = 0;
            if (running)
                m = 0;
            else
                m = 1;
            r = (m == 1);
        }
        return r;
    }

    public final void changePane(Pane nextPane)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.changePane: class not initialised.");
        }
        else
        {
            // Only the latest request survives: two calls before a tick install the second pane
            // and drop the first.
            pendingPane = nextPane;
        }
    }

    public final void exitMidlet()
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.exitMidlet: class not initialised.");
        }
        else
        {
            frameMidlet.exitMidlet();
        }
    }

    public final void exitApplication()
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.exitApplication: class not initialised.");
        }
        else
        {
            exitMidlet();
        }
    }

    public final void exit()
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.exit: class not initialised.");
        }
        else
        {
            frameMidlet.getCurrentTimeSinceMidletStartupMs();
            // Clearing running makes onPaint return before drawing anything.
            running = false;

            // After clean exit, appExecId has to be cleared
            StorageState.getInstance().clearAppExecId();
        }
    }

    public final synchronized void onTimeTick(int timeMs, int methodDeltaMs)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.redirectedOnTimeTick: class not initialised.");
        }
        else
        {

            // The swap happens before update, so a newly requested pane gets its first update in
            // the same tick in which it becomes current.
            if (pendingPane != null)
            {
                // Load pendingPane as current.
                setPaneImmediately(pendingPane);
                pendingPane = null;
            }
            if (currentPane != null)
            {   // Notify current Pane about time tick
                currentPane.update(timeMs);
            }

        }
    }

    public final void onPaint(KumGraphics gfx)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.redirectedOnPaint: class not initialised.");
        }
        else
        {
            if (!running)
            {
                return;
            }
            // Create font for paintDecoration
            final FontWrapper smallF = FontWrapper.create(0, 0, 8);
            final FontWrapper mediumF = FontWrapper.create(0, 0, 0);
            final FontWrapper largeF = FontWrapper.create(0, 0, 16);

            FontWrapper fnt = null;

            // Picks the largest font for which nine lines fit the screen height, trying large,
            // then medium, then small. For example, with a 20-pixel large font and a 200-pixel
            // screen, 180 < 200 selects the large font.
            if (largeF.getHeight() * 9 < gfx.height)
                fnt = largeF;
            else if (mediumF.getHeight() * 9 < gfx.height)
                fnt = mediumF;
            else
                fnt = smallF;

            // The header is the font height plus 2 pixels. The main box starts headerHeight - 2
            // below y and fills the rest of the screen down to one pixel above the bottom.
            final int headerHeight = fnt.getHeight() + 2;

            final int x = 1;
            final int y = 1;
            final int width = gfx.width - 2;
            final int height = gfx.height - headerHeight - 1;

            // Draw topHeader
            {   // Header box
                gfx.setColorRgb(0x00, 0x1e, 0x32);
                gfx.fillRect(x, y, width, headerHeight - 2);

            }
            {   // Main box
                gfx.setColorRgb(0x00, 0x14, 0x28);
                gfx.fillRect(x, y + headerHeight - 2, width, height + 1);

            }

            {   // Border
                gfx.setColorRgb(20, 90, 100);
                gfx.drawRect(x - 1, y + headerHeight - 2, width + 1, height + 1);
                gfx.drawRect(x - 1, y - 1, width + 1, headerHeight - 1);
            }

            // Draw text
            gfx.setFont(fnt);

            gfx.setColorRgb(0x32, 0x96, 0xaa);
            // The name is drawn twice in the accent colour, shifted one pixel right and down, and
            // then once in white on top, which gives it a shadow.
            gfx.drawString(midletName, gfx.width / 2 + 1, y, 17);
            gfx.drawString(midletName, gfx.width / 2 + 1, y + 1, 17);

            gfx.setColorRgb(255, 255, 255);
            gfx.drawString(midletName, gfx.width / 2, y, 17);


            if (currentPane != null)
            {   // Draw pane
                // The pane gets the area under the header, inset by one pixel on the left, right
                // and bottom.
                currentPane.paint(gfx, 1, headerHeight, gfx.width - 2, gfx.height - headerHeight - 1);
            }
        }
    }


    public final void onKeyPressed(int keyCode, int action)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.redirectedOnKeyPressed: class not initialised.");
        }
        else
        {

            if (currentPane != null)
            {   // Distribute keyInput to current pane
                currentPane.keyPressed(keyCode, action);
            }
        }
    }

    /**
     * Key releases are never passed on to the pane; this method only logs when the class is
     * uninitialised.
     */
    public final void onKeyReleased(int keyCode, int action)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.redirectedOnKeyReleased: class not initialised.");
        }
    }

    private static String padToFourDigits(int n)
    {
        // Left-pads with zeros to at least four characters: 42 becomes 0042, while 12345 is
        // returned unchanged.
        String r = Integer.toString(n);
        while (r.length() < 4)
            r = "0" + r;

        return r;
    }
    private static String sanitize(String in)
    {
        // An empty input is replaced by a fixed placeholder, so the returned string is never
        // empty.
        String r = new String(in);
        if (r.length() == 0)
            r = "_emptyString_";

        r.trim();
        r.replace(' ', '_');
        r.replace('?', '_');
        r.replace('&', '_');
        r.replace('=', '_');
        r.replace('@', '_');
        r.replace('-', '_');
        r.replace('+', '_');
        r.replace('/', '_');
        r.replace('%', '_');

        r.replace('*', '_');
        r.replace('\"', '_');
        r.replace('#', '_');
        r.replace('`', '_');
        r.replace('<', '_');
        r.replace('>', '_');
        r.replace('|', '_');
        r.replace('(', '_');
        r.replace(')', '_');
        r.replace('{', '_');
        r.replace('}', '_');
        r.replace('[', '_');
        r.replace(']', '_');

        r.replace(',', '_');
        r.replace('.', '_');
        r.replace(';', '_');
        r.replace(':', '_');

        r.replace('\t', '_');
        r.replace('\r', '_');
        r.replace('\n', '_');

        r.replace('\"', '_');
        r.replace('\\', '_');
        return r;
    }

    private String getAppName()
    {
        // Reads the property through the singleton's getFrameMidlet, with the same fallback as
        // initialise.
        String r = PaneManager.getInstance().getFrameMidlet().getProperty("MIDlet-Name");
        if (r == null)
            r = "_unknown_";

        r = sanitize(r);
        return r;
    }

    private String getTarget()
    {
        String r = PaneManager.getInstance().getFrameMidlet().getProperty("Zallaria-Target");
        if (r == null)
            r = "_unknown_";

        r = sanitize(r);
        return r;
    }

    private String getPublisher()
    {
        String r = PaneManager.getInstance().getFrameMidlet().getProperty("Publisher-Name");
        if (r == null)
            r = "_unknown_";

        r = sanitize(r);
        return r;
    }

    private String getDeviceId()
    {
        int mid1 = StorageState.getInstance().getGeneratedInstallationId1();
        int mid2 = StorageState.getInstance().getGeneratedInstallationId2();
        String busuSyze1 = padToFourDigits(mid1);
        String busuSyze2 = padToFourDigits(mid2);
        // Two installation ids, each padded to four digits, are joined, so 12 and 345 give
        // 00120345.
        String busu = busuSyze1+busuSyze2;

        String r = busu;
        r = sanitize(r);
        return r;
    }

    private String getUsageId()
    {
        int n = StorageState.getInstance().getGeneratedAppExecutionId();

        String s = padToFourDigits(n);

        String r = s;
        r = sanitize(r);
        return r;

    }

    public final String buildAdvertUrl()
    {
        String appName = getAppName();
        String target = getTarget();
        String publisherName = getPublisher();
        String deviceId = getDeviceId();
        String usageId = getUsageId();

        // The five values are appended as query parameters in a fixed order; verifyChecksum
        // concatenates the same values in the same order.
        String r = "http://www.mobile-games.example/mobile/advert.php?" +
                "app=" + appName +
                "&dev=" + target +
                "&pub=" + publisherName +
                "&iid=" + deviceId +
                "&aeid=" + usageId;

        return r;
    }

    public final boolean verifyChecksum(int proposedChecksum)
    {

        // The checksum text changes whenever any of the three properties, either installation id
        // or the execution id changes.
        String s = getAppName();
        s += getTarget();
        s += getPublisher();
        s += getDeviceId();
        s += getUsageId();

        int sumOfCodes = 0;
        char tmp = 0;
        int tmp2 = 0;
        for (int i=0; i < s.length(); i++)
        {
            tmp = s.charAt(i);
            // Each character adds (c*(c+6541)) mod 256 to the sum. For 'A' (65) that is 65*6606 =
            // 429390, and 429390 mod 256 = 78.
            tmp2 = tmp * (tmp + 6541);
            sumOfCodes += (tmp2 % 256);

        }
        // Only the last two decimal digits of the sum are compared; a sum of 1234 expects the pass
        // code 34.
        int trueChecksum = sumOfCodes % 100;

        boolean r = (proposedChecksum == trueChecksum);

        return r;
    }

    private void setPaneImmediately(Pane pane)
    {
        if (!initialised)
        {
            DebugLog.log(0, "ModeController.setPaneImmediately: class not initialised.");
        }
        else
        {

            // Replaces the pane directly, with no call on the old or the new pane. Apart from
            // initialise, only onTimeTick calls this method.
            currentPane = pane;
        }
    }
};
