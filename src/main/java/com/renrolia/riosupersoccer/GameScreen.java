/*
 * Runs the menu and pre-match screens on a 360x640 canvas. initScreen resets per-screen state when
 * a screen is entered. updateScreen turns the key flags held in GameState into selection and
 * screen changes each frame, and handleTouch turns taps and drags into those same flags.
 * paintScreen draws the current screen through shared helpers such as paintMenuItem, paintTextBox
 * and paintHeader. All state is static and shared between these passes, and GameState.screenState
 * doubles as the highlighted row, column or wheel item on each menu. Animated values move through
 * easeToward, or are kept scaled by 1024 and advanced by frameDelta.
 */
package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Graphics;

import unnamed.ActorPool;
import unnamed.Sprite2;
import unnamed.SaveData;

/**
 * Every member is static, so the values below persist across screen changes unless initScreen or a
 * handler resets them; the three entry points share them without any locking.
 */
public final class GameScreen {
    /**
     * Pitch surface for the next match. On entering screens 17 and 18 it is drawn from
     * nextRandom(seed) % 4 unless gameMode is 2. On screen 14 it is set from the surface wheel
     * position (GameState.screenState) when the player confirms.
     */
    public static int pitchIndex = 0;
    /**
     * Match length picked on screen 15. It is set to 1 on entry, moves within 1..5 with
     * wrap-around in both directions, and is shown as the string "N:00".
     */
    public static int matchMinutes = 0;
    /**
     * Records which entry of screen 7 led into team selection: 1 for the first row, 2 for the
     * second. Screens 13 and 15 and paintTitleScreen branch on it to choose between the
     * quick-match flow and the tournament flow.
     */
    public static int menuChoice = 0;
    /**
     * Recreated with capacity 10 each time screen 17 or 18 is entered. It is updated and rendered
     * only once menuSlideX has eased exactly to 0, so no actor moves while the banner is still
     * sliding in.
     */
    public static ActorPool actorRing;
    /**
     * Starts at -1, a value the modulo-4 pick cannot equal, so the first pitch pick is accepted.
     * After that, each new pick is rolled again until it differs from this value.
     */
    private static int lastPitchIndex = -1;
    /**
     * Holds textScrollY at the moment a touch begins (dragState 1). During a drag the finger's
     * vertical travel is added to this base, so the text follows the finger from where it was and
     * does not jump to the touch point.
     */
    private static int dragStartScrollY;
    /**
     * Accumulates frameDelta only while touchLocked is true. Once it passes 500, handleTouch
     * clears both the lock and this counter.
     */
    private static int touchLockTimer;
    /**
     * Set after any touch that fires an action, so a single tap cannot fire again on the frames
     * that follow. While it is set, handleTouch discards every action flag.
     */
    private static boolean touchLocked;
    /**
     * Whole-pixel offset of the scrolling title, taken as titleScrollPos >> 10. Screen 13 also
     * writes it from teamNameScroll to scroll the team name, so the two scrollers share this
     * value.
     */
    private static int titleScrollX;
    /**
     * Text shown in the header ticker. initScreen sets it per screen; screens 5 and 22 also change
     * it while they run.
     */
    public static String currentText;
    /**
     * Low 32 bits of System.currentTimeMillis() taken when the current flame frame began. Only
     * differences against it are used, through the same int cast.
     */
    private static int frameTimerStart;
    /**
     * False means the next update of screen 6 starts a new frame timer; it is cleared again when
     * the frame advances.
     */
    private static boolean frameTimerRunning = false;
    /**
     * Horizontal cloud drift in pixels scaled by 1024. It grows only while the whole-pixel part is
     * at most 396.
     */
    private static int cloudsX;
    /**
     * Target y for the three main-menu buttons. Screen 5 sets it to 427 every frame and eases the
     * buttons towards it.
     */
    private static int menuButtonsTargetY;
    /**
     * Set once the text panel has reached its bottom scroll limit. On screen 3, keys and back are
     * accepted, and the corner images drawn, only after this is set.
     */
    private static boolean scrolledToEnd;
    /**
     * Title image size, filled outside this class. initScreen(6) reads it to place the flame
     * sprite relative to the title image.
     */
    public static int titleImageWidth;
    public static int titleImageHeight;
    /**
     * Size of one flame frame. The clip window in paintScreen(6) is this big, and the frame offset
     * steps by clipWidth.
     */
    public static int clipWidth;
    public static int clipHeight;
    /**
     * Flame position measured from the screen centre (180, 320): 33% of the title width to the
     * left and 26% of the title height downward.
     */
    private static int flameOffsetX;
    private static int flameOffsetY;
    /**
     * Horizontal offset into the flame sprite strip. It cycles through 0, -clipWidth and -2 *
     * clipWidth, and returns to 0 before -3 * clipWidth is ever painted.
     */
    private static int flameFrameX = 0;
    /**
     * Title ticker position in pixels scaled by 1024. It decreases for most languages and
     * increases for language 5.
     */
    private static int titleScrollPos;
    /**
     * Centre x of the three main-menu buttons: 60, 180 and 300. The halo and the touch hit boxes
     * are centred on these values.
     */
    private static int howToPlayButtonX;
    private static int playButtonX;
    private static int optionsButtonX;
    /**
     * Centre y shared by the three main-menu buttons. It starts at 747 on entry and eases up to
     * 427.
     */
    private static int menuButtonsY;
    /**
     * Height of the about-screen panel, computed in initScreen(1).
     */
    private static int titlePanelH;
    /**
     * Width of the speaker image, cached on entering screen 12. volumeClipWidth is derived from it
     * as a fraction of this width.
     */
    private static int speakerWidth;
    private static int volumeClipWidth;
    /**
     * Start positions outside the visible flag area. easeBanner moves the home flag's right edge
     * to 324 and the away flag's left edge to 36.
     */
    private static int homeFlagX = -36;
    private static int awayFlagX = 396;
    /**
     * Banner bars start collapsed at the vertical middle of the screen (y 320, zero height).
     * easeBanner grows them once screen 17 or 18 is shown.
     */
    private static int topBarY = 320;
    private static int topBarHeight = 0;
    private static int midBarY = 320;
    private static int bottomBarY = 320;
    private static int barHeight = 0;
    /**
     * Jitter added to menu items drawn at an explicit y, such as the centred "VS". It is rolled
     * again on each paint once the lightning is drawn, and reset to 0 on entering screens 17 and
     * 18.
     */
    private static int shakeX;
    private static int shakeY;
    /**
     * X positions of the two team-name labels. They start one screen width off either side (-360
     * and 720) and ease to the centre, 180.
     */
    private static int homeTextX;
    private static int awayTextX;
    /**
     * Set by painting screen 17. Screen 19 offers its continue rows after a tournament loss only
     * once this is true.
     */
    private static boolean tournamentShown;
    /**
     * Carousel positions shared by screens 13 and 14. The item rests at wheelCenterX (180), leaves
     * towards wheelLeftX (-180) or wheelRightX (540), one screen width away, and re-enters from
     * the opposite side.
     */
    private static int wheelCenterX;
    private static int wheelLeftX;
    private static int wheelRightX;
    private static int wheelX;
    /**
     * Index into GameImages.playerImages of the figure drawn beside the bench. loadTeamInfo sets
     * it for each team.
     */
    private static int playerImageIndex;
    /**
     * Crosshair position on the team-selection map. It eases towards fixed coordinates that depend
     * on the selected team.
     */
    private static int mapMarkerX;
    private static int mapMarkerY;
    /**
     * Bench image size, or -1 when the image is missing. The height carries 5 extra pixels. The
     * name panel above the bench is laid out from these values.
     */
    private static int benchWidth;
    private static int benchHeight;
    /**
     * Name of the currently selected team, taken from GameState.texts[17 + index] and used on
     * screens 13, 16, 17 and 18.
     */
    private static String teamName;
    /**
     * Team-name scroller position in pixels scaled by 1024. It decreases by 80 per frameDelta unit
     * and restarts at 0.
     */
    private static int teamNameScroll;
    /**
     * False forces paintTextBox to measure the text again. initScreen clears it on every screen
     * change, so each new text is measured on its first paint.
     */
    private static boolean textMeasured = false;
    /**
     * Measured height of the wrapped text: 30 px per line plus 30. Every scroll limit in the class
     * is -(textBlockHeight - 310).
     */
    private static int textBlockHeight = 0;
    /**
     * Number of wrapped lines reported by BitmapFontRenderer.countWrappedLines for the current
     * panel text.
     */
    private static byte textLineCount = 0;
    /**
     * Vertical text offset. It is 0 at the top and negative when scrolled down, and is kept
     * between -(textBlockHeight - 310) and 0.
     */
    private static int textScrollY;
    /**
     * True until the first paint of a text panel after a reset. paintTextBox passes it to
     * drawWrappedText and then clears it.
     */
    private static boolean textFirstDraw = true;
    /**
     * Size of the standings table: 270 x 427 at (45, 160), split into three rows of 427 / 3 = 142
     * px, with a border 2 px thick.
     */
    private static int standingsWidth = 270;
    private static int standingsHeight = 427;
    private static int standingsBorder = 2;
    /**
     * Pulsing colour offset, kept between 0 and 100 in steps of 5. The largest base channel it is
     * added to is 139, which gives at most 239 and stays inside the 0..255 colour range.
     */
    private static int highlightPulse = 0;
    /**
     * Direction of the pulse. It starts true, but the first call finds the pulse at 0 and turns it
     * upward.
     */
    private static boolean pulseFalling = true;
    /**
     * Whole-pixel position of the sliding text on over-wide menu items: marqueePos >> 10.
     */
    private static int marqueeX;
    /**
     * Position of the sliding text in pixels scaled by 1024. It advances at most once per
     * paintScreen call.
     */
    public static int marqueePos;
    /**
     * True while the item being drawn is wider than the screen and uses the full-width band
     * instead of the rounded box.
     */
    private static boolean marqueeActive;
    /**
     * Width of the box for the item most recently drawn: text width plus 15, at least 120. Every
     * paintMenuItem call overwrites it.
     */
    private static int itemWidth;
    /**
     * Font line height, refreshed on every paintMenuItem call. handleTouch uses it as the
     * half-height of each row's hit band. Before any item has been painted it is 0, which leaves
     * every row band empty.
     */
    public static int lineHeight;
    /**
     * Scratch values for the arrows beside the selected row, recomputed each time one is drawn.
     */
    private static int arrowY;
    private static int arrowLeftX;
    private static int arrowRightX;
    /**
     * Horizontal slide offsets eased to 0. Rows 1, 3 and 5 and items drawn at an explicit y follow
     * menuSlideX, which initScreen starts at -360. Rows 2 and 4 follow menuSlideX2, which starts
     * at 540. Neighbouring rows therefore enter from opposite sides.
     */
    private static int menuSlideX = -180;
    private static int menuSlideX2 = 540;
    /**
     * Set at the start of paintScreen and cleared by the first over-wide item, so the marquee
     * moves one step per frame however many long items are drawn.
     */
    private static boolean marqueeStepPending;
    /**
     * Width of the highlighted main-menu button and its x centre, copied in screen 5's update for
     * the pulsing halo.
     */
    private static int highlightSize;
    private static int highlightX;
    /**
     * Set by a left press. The item moves out towards wheelLeftX and the selection advances by
     * one.
     */
    private static boolean wheelSpinRight;
    /**
     * Set by a right press. The item moves out towards wheelRightX and the selection goes back by
     * one.
     */
    private static boolean wheelSpinLeft;
    /**
     * True while the next item eases from the far side into the centre. New spins are refused
     * until it clears.
     */
    private static boolean wheelSettling;
    /**
     * Colours of the three lightning lines. The first is fixed and the other two come from the
     * caller.
     */
    private static int[] waveColors = new int[3];
    /**
     * Re-armed on entering screens 17, 18 and 19, so paintWaves vibrates only once per visit even
     * though the waves repaint every frame.
     */
    private static boolean vibratePending = true;

    // === INICIALIZACIÓN DE PANTALLAS ===
    public static void initScreen(int screenId) {
        // Resets state that every screen shares. Menu rows start off screen (-360 on the left, 540
        // on the right) so easeMenuSlide brings them in. The title ticker restarts from 0. The
        // next text panel is measured again instead of reusing the previous text's height.
        GameScreen.menuSlideX = -360;
        GameScreen.menuSlideX2 = 540;
        GameScreen.titleScrollX = 0;
        GameScreen.titleScrollPos = 0;
        GameScreen.textMeasured = false;
        System.currentTimeMillis();

        // Each case sets the header text (currentText) and, on menus, the first highlighted entry
        // through GameState.screenState. Screens with no case here keep whatever state they had
        // before.
        switch (screenId) {
            case 0:
                GameImages.loadScreenImages(0);
                return;
            case 1:
                GameScreen.currentText = GameState.texts[15];
                // The panel spans one font line plus 455 plus panelPadding. That covers the five
                // lines drawn from y 160 to 524 in steps of 91 (4 * 91 = 364), plus margins.
                GameScreen.titlePanelH = BitmapFontRenderer.getLineHeight(0) + 455 + GameState.panelPadding;
                return;
            case 2:
                // Resets the session and loads save slots 1 and 2 before the prompt is shown, so
                // the data is in place before the player chooses.
                GameState.resetSession();
                SaveData.loadData(1);
                SaveData.loadData(2);
                GameState.screenState = 2;
                GameScreen.currentText = GameState.texts[3];
                return;
            case 3:
                // Entering the scrolling text screen clears any pending scroll flags, returns to
                // the top and forgets the earlier read-to-end state, so the text must be scrolled
                // through again.
                GameState.resetLayout();
                GameState.scrollUp = false;
                GameState.scrollDown = false;
                GameScreen.textScrollY = 0;
                GameScreen.textFirstDraw = true;
                GameScreen.textMeasured = false;
                GameScreen.scrolledToEnd = false;
                return;
            case 4:
                GameScreen.textScrollY = 0;
                GameScreen.textFirstDraw = true;
                GameScreen.textMeasured = false;
                return;
            case 5:
                GameScreen.currentText = GameState.texts[7];
                GameState.screenState = 1;
                // Three buttons at x 60, 180 and 300 start at y 747, below the 640 px screen;
                // screen 5's update eases them up to 427. The middle button (screenState 1) is
                // highlighted first.
                GameScreen.howToPlayButtonX = 60;
                GameScreen.playButtonX = 180;
                GameScreen.optionsButtonX = 300;
                GameScreen.menuButtonsY = 747;
                return;
            case 6:
                // The flame offsets are fixed percentages of the title image. For example, a 300 x
                // 200 image gives offsets of 99 and 52. The integer division truncates.
                GameScreen.flameOffsetX = 33 * GameScreen.titleImageWidth / 100;
                GameScreen.flameOffsetY = 26 * GameScreen.titleImageHeight / 100;
                return;
            case 7:
                GameState.screenState = 2;
                GameScreen.currentText = GameState.texts[10];
                return;
            case 8:
                GameState.screenState = 2;
                GameScreen.currentText = GameState.texts[13];
                return;
            case 9:
                GameState.screenState = 1;
                GameScreen.currentText = GameState.texts[8];
                return;
            case 10:
                GameScreen.textScrollY = 0;
                GameScreen.currentText = GameState.texts[9];
                GameScreen.textFirstDraw = true;
                return;
            case 11:
                GameState.screenState = -1;
                GameScreen.currentText = GameState.texts[14];
                return;
            case 12:
                GameState.screenState = 2;
                // The width is cached only when the speaker image exists. Otherwise the previous
                // value is kept and the volume clip is computed from it.
                if (GameImages.speakerImage != null) {
                    GameScreen.speakerWidth = GameImages.speakerImage.getWidth();
                }
                GameScreen.currentText = GameState.texts[16];
                return;
            case 13:
                // Clears both opponent flags, then centres the carousel with its exit points one
                // screen width on either side (-180 and 540).
                MatchState.opponentSet = false;
                MatchState.secondOpponentSet = false;
                GameScreen.wheelCenterX = 180;
                GameScreen.wheelX = 180;
                GameScreen.wheelLeftX = GameScreen.wheelCenterX - 360;
                GameScreen.wheelRightX = GameScreen.wheelCenterX + 360;
                // When the bench image is missing, both sizes become -1. The name panel is then
                // laid out from these negative values instead of failing.
                GameScreen.benchWidth = GameImages.benchImage != null ? GameImages.benchImage.getWidth() : -1;
                GameScreen.benchHeight = GameImages.benchImage != null ? GameImages.benchImage.getHeight() + 5 : -1;
                GameScreen.teamNameScroll = 240 + (GameScreen.benchWidth >> 1);
                GameScreen.wheelSpinRight = false;
                GameScreen.wheelSpinLeft = false;
                GameScreen.playerImageIndex = 0;
                MatchState.selected = 0;
                // The map marker starts at team 0's coordinates, matching selected = 0, so it does
                // not drift on the first frame.
                GameScreen.mapMarkerX = 171;
                GameScreen.mapMarkerY = 78;
                GameScreen.teamName = GameState.texts[17];
                return;
            case 14:
                GameState.screenState = 0;
                // Puts the surface carousel in the same resting position as the team carousel,
                // with surface 0 selected.
                GameScreen.wheelCenterX = 180;
                GameScreen.wheelX = 180;
                GameScreen.wheelLeftX = GameScreen.wheelCenterX - 360;
                GameScreen.wheelRightX = GameScreen.wheelCenterX + 360;
                GameScreen.currentText = GameState.texts[37];
                return;
            case 15:
                GameState.screenState = 0;
                GameScreen.matchMinutes = 1;
                GameScreen.currentText = GameState.texts[43];
                return;
            case 16:
                GameScreen.currentText = GameState.texts[47];
                GameState.screenState = 3;
                return;
            case 17:
                SoundManager.playSfx((byte) 1);
                if (GameState.gameMode != 2) {
                    // Outside gameMode 2 the pitch is drawn at random. In gameMode 2 the value
                    // chosen on screen 14 is kept.
                    GameScreen.pitchIndex = GameState.nextRandom(GameState.seed) % 4;
                }
                // Rolls again until the pick differs from the previous match, so the same pitch
                // never appears twice in a row. This also applies to a value kept in gameMode 2.
                while (GameScreen.pitchIndex == GameScreen.lastPitchIndex) {
                    GameScreen.pitchIndex = GameState.nextRandom(GameState.seed) % 4;
                }
                GameScreen.lastPitchIndex = GameScreen.pitchIndex;
                // A fresh actor pool, a re-armed vibration and banner animation values equal to
                // the field initialisers, so each visit replays the full intro.
                GameScreen.actorRing = new ActorPool(10);
                GameScreen.vibratePending = true;
                GameScreen.homeFlagX = -36;
                GameScreen.awayFlagX = 396;
                GameState.screenState = 0;
                GameScreen.topBarY = 320;
                GameScreen.topBarHeight = 0;
                GameScreen.midBarY = 320;
                GameScreen.bottomBarY = 320;
                GameScreen.barHeight = 0;
                GameScreen.shakeX = 0;
                GameScreen.shakeY = 0;
                GameScreen.homeTextX = -360;
                GameScreen.awayTextX = 720;
                return;
            case 18:
                // Same set-up as screen 17, except that the header text is also set here.
                SoundManager.playSfx((byte) 1);
                GameScreen.currentText = GameState.texts[48];
                if (GameState.gameMode != 2) {
                    GameScreen.pitchIndex = GameState.nextRandom(GameState.seed) % 4;
                }
                while (GameScreen.pitchIndex == GameScreen.lastPitchIndex) {
                    GameScreen.pitchIndex = GameState.nextRandom(GameState.seed) % 4;
                }
                GameScreen.lastPitchIndex = GameScreen.pitchIndex;
                GameScreen.actorRing = new ActorPool(10);
                GameScreen.vibratePending = true;
                GameScreen.homeFlagX = -36;
                GameScreen.awayFlagX = 396;
                GameState.screenState = 0;
                GameScreen.topBarY = 320;
                GameScreen.topBarHeight = 0;
                GameScreen.midBarY = 320;
                GameScreen.bottomBarY = 320;
                GameScreen.barHeight = 0;
                GameScreen.shakeX = 0;
                GameScreen.shakeY = 0;
                GameScreen.homeTextX = -360;
                GameScreen.awayTextX = 720;
                return;
            case 19:
                // After a win from stage 2 onward, the next opponent is chosen on entry, before
                // the result screen offers to continue.
                if (MatchState.won && MatchState.stage >= 2) {
                    MatchState.pickOpponent();
                }
                // Re-armed so the lightning shown after a win vibrates once on this visit.
                GameScreen.vibratePending = true;
                GameScreen.currentText = GameState.texts[56];
                GameState.screenState = 3;
                return;
            case 20:
                GameScreen.currentText = GameState.texts[69];
                GameState.screenState = -1;
                return;
            case 21:
                GameScreen.currentText = GameState.texts[70];
                GameState.screenState = 2;
                return;
            case 22:
                GameScreen.currentText = GameState.texts[72];
                // The current language index is the initial selection, so the list opens on the
                // active language.
                GameState.screenState = GameState.language;
                break;
            default:
                break;
        }
    }

    /**
     * Runs one frame of input handling for the given screen. Each flag it acts on is cleared here.
     * Cases that end with break also reach the final statement, which clears backPressed. Cases
     * that return leave backPressed for the next frame or for other code.
     */
    public static void updateScreen(int screenId) {
        switch (screenId) {
            case 0:
                // The splash screen only hands over to GameState.showTimed; no input is read here.
                GameState.showTimed(2, 2000);
                return;
            case 1:
                scrollTitle();
                if (GameState.backPressed) {
                    // break, not return, so backPressed is cleared after the switch and the new
                    // screen does not see it.
                    GameState.changeState(9, true);
                    break;
                }
                return;
            case 2:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                // Up and down move the selection only between rows 2 and 4. The flag is cleared
                // even when the selection is already at that end.
                if (GameState.scrollUp) {
                    GameState.scrollUp = false;
                    if (GameState.screenState == 4) {
                        GameState.screenState = 2;
                    }
                } else if (GameState.scrollDown) {
                    GameState.scrollDown = false;
                    if (GameState.screenState == 2) {
                        GameState.screenState = 4;
                    }
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                    // Row 2 switches audio off and sets the volume to 0. Row 4 switches it on and
                    // keeps the current volume.
                    if (GameState.screenState == 2) {
                        SoundManager.audioReady = false;
                        SoundManager.volumeIndex = 0;
                    } else if (GameState.screenState == 4) {
                        SoundManager.audioReady = true;
                    }
                    // gameMode 0 goes to screen 3 first; any other mode goes straight to screen 6.
                    if (GameState.gameMode == 0) {
                        GameState.changeState(3, true);
                    } else {
                        GameState.changeState(6, true);
                    }
                }
                // keyPressed is cleared every frame here, so a key that did not make a choice is
                // not carried into the next frame.
                GameState.keyPressed = false;
                return;
            case 3:
                easeMenuSlide();
                GameState.tick(GameState.frameDelta);
                // In gameMode 2 this screen is skipped. Screen 4 opens instead, remembering the
                // screen before this one as its way back, and slot 1 is saved.
                if (GameState.gameMode == 2) {
                    GameState.returnScreen = GameState.previousScreen;
                    GameState.changeState(4, false);
                    SaveData.saveData(1);
                    return;
                }
                // Each held scroll flag moves the text 20 px per frame, clamped between 0 (top)
                // and -(textBlockHeight - 310). For example, 15 lines give 480 - 310, a lower
                // limit of -170.
                if (GameState.scrollUp) {
                    if (GameScreen.textScrollY < 0) {
                        GameScreen.textScrollY += 20;
                    } else {
                        GameScreen.textScrollY = 0;
                    }
                } else if (GameState.scrollDown) {
                    if (GameScreen.textScrollY > -(GameScreen.textBlockHeight - 310)) {
                        GameScreen.textScrollY -= 20;
                    } else {
                        GameScreen.textScrollY = -(GameScreen.textBlockHeight - 310);
                    }
                }
                // Keys and back are accepted only after the text has been scrolled to the end and
                // while GameState.busy is false. A confirm here only clears the flags and the
                // touch hold.
                if (GameScreen.scrolledToEnd) {
                    if (GameState.keyPressed || (GameState.confirmPressed && !GameState.busy)) {
                        GameState.keyPressed = false;
                        GameState.confirmPressed = false;
                        GameState.clearTouchHold();
                    }
                    if (GameState.backPressed && !GameState.busy) {
                        SaveData.saveData(1);
                        GameState.backPressed = false;
                        // Coming from screen 2 or screen 0, back continues to screen 6. From any
                        // other screen it returns there. Slot 1 is saved first in every case.
                        if (GameState.previousScreen == 2) {
                            GameState.changeState(6, true);
                            GameScreen.scrolledToEnd = false;
                        } else if (GameState.previousScreen == 0) {
                            GameState.changeState(6, true);
                        } else {
                            GameState.changeState(GameState.previousScreen, true);
                        }
                    }
                }
                // A height of 0 means the text has not been measured yet, so the end is not
                // reported before the first paint. Text shorter than 310 px gives a positive
                // limit, which an offset of 0 already meets, so the end counts as reached at once.
                if (GameScreen.textBlockHeight != 0 && GameScreen.textScrollY <= -(GameScreen.textBlockHeight - 310)) {
                    GameScreen.scrolledToEnd = true;
                    return;
                }
                return;
            case 4:
                // The same 20 px scroll with the same clamp as screen 3, but there is no
                // read-to-end requirement before back.
                if (GameState.scrollUp) {
                    if (GameScreen.textScrollY < 0) {
                        GameScreen.textScrollY += 20;
                    } else {
                        GameScreen.textScrollY = 0;
                    }
                } else if (GameState.scrollDown) {
                    if (GameScreen.textScrollY > -(GameScreen.textBlockHeight - 310)) {
                        GameScreen.textScrollY -= 20;
                    } else {
                        GameScreen.textScrollY = -(GameScreen.textBlockHeight - 310);
                    }
                }
                if (GameState.backPressed) {
                    // If the way back leads to screen 2, screen 6 opens instead and the
                    // read-to-end flag is reset for the next visit.
                    if (GameState.returnScreen == 2) {
                        GameState.changeState(6, true);
                        GameScreen.scrolledToEnd = false;
                        break;
                    }
                    GameState.changeState(GameState.returnScreen, true);
                    break;
                }
                return;
            case 5:
                // Eases the buttons 20% of the way each frame. From 747 the first step is (747 *
                // 80 + 427 * 20) / 100 = 683, and they then close in on 427.
                GameScreen.menuButtonsTargetY = 427;
                GameScreen.menuButtonsY = easeToward(GameScreen.menuButtonsY, GameScreen.menuButtonsTargetY, 20);
                scrollTitle();
                pulseHighlight();
                // The highlighted button decides the header text and the size and position of the
                // pulsing halo drawn behind it.
                switch (GameState.screenState) {
                    case 0:
                        GameScreen.currentText = GameState.texts[9];
                        GameScreen.highlightSize = GameImages.howToPlayButtonImage.getWidth();
                        GameScreen.highlightX = GameScreen.howToPlayButtonX;
                        break;
                    case 1:
                        GameScreen.currentText = GameState.texts[7];
                        GameScreen.highlightSize = GameImages.playButtonImage.getWidth();
                        GameScreen.highlightX = GameScreen.playButtonX;
                        break;
                    case 2:
                        GameScreen.currentText = GameState.texts[8];
                        GameScreen.highlightSize = GameImages.optionsButtonImage.getWidth();
                        GameScreen.highlightX = GameScreen.optionsButtonX;
                        break;
                    default:
                        break;
                }
                // Left and right stop at the first and last button; they do not wrap.
                if (GameState.leftPressed) {
                    if (GameState.screenState > 0) {
                        GameState.screenState--;
                    }
                    GameState.leftPressed = false;
                } else if (GameState.rightPressed) {
                    if (GameState.screenState < 2) {
                        GameState.screenState++;
                    }
                    GameState.rightPressed = false;
                }
                // Button 0 opens screen 10, button 1 opens screen 7 and button 2 opens screen 9.
                if (GameState.keyPressed || GameState.confirmPressed) {
                    switch (GameState.screenState) {
                        case 0:
                            GameState.changeState(10, true);
                            break;
                        case 1:
                            GameState.changeState(7, true);
                            break;
                        case 2:
                            GameState.changeState(9, true);
                            break;
                        default:
                            break;
                    }
                    GameState.confirmPressed = false;
                    GameState.keyPressed = false;
                }
                if (GameState.backPressed) {
                    GameState.changeState(8, true);
                    break;
                }
                return;
            case 6:
                // The flame strip advances one frame once more than 70 ms of system time has
                // passed since the frame started. Then a new timer begins on the next update.
                if (!GameScreen.frameTimerRunning) {
                    GameScreen.frameTimerStart = (int) System.currentTimeMillis();
                    GameScreen.frameTimerRunning = true;
                }
                if ((int) System.currentTimeMillis() - GameScreen.frameTimerStart > 70) {
                    GameScreen.flameFrameX -= GameScreen.clipWidth;
                    GameScreen.frameTimerRunning = false;
                }
                // Wrapping in the same update means the offset -3 * clipWidth is never painted, so
                // exactly three frames cycle.
                if (GameScreen.flameFrameX <= -(GameScreen.clipWidth * 3)) {
                    GameScreen.flameFrameX = 0;
                }
                // Clouds drift right by 15 per frameDelta unit in 1/1024 px while their pixel
                // offset is at most 396, then stop. For example, a frameDelta of 40 adds 600,
                // about 0.6 px.
                if (GameImages.cloudsImage != null && GameScreen.cloudsX >> 10 <= 396) {
                    GameScreen.cloudsX = (int) (GameScreen.cloudsX + 15L * GameState.frameDelta);
                }
                // Any key or confirm leaves the title screen for the main menu (screen 5).
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                GameState.changeState(5, true);
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                break;
            case 7:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                // Up selects row 2 and down selects row 4. The scroll flags are left set on this
                // screen.
                if (GameState.scrollUp) {
                    GameState.screenState = 2;
                } else if (GameState.scrollDown) {
                    GameState.screenState = 4;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    if (GameState.screenState == 2) {
                        // menuChoice records the entry taken, and screens 13 and 15 branch on it
                        // later.
                        GameScreen.menuChoice = 1;
                        GameState.changeState(13, true);
                    } else if (GameState.screenState == 4) {
                        // The second entry reloads save slot 2. If data was loaded and the stored
                        // stage is between 1 and 4, the resume prompt (screen 21) opens. Otherwise
                        // team selection starts afresh.
                        SaveData.loadData(2);
                        System.out.println("matches: " + MatchState.stage);
                        if (SaveData.dataLoaded && MatchState.stage < 5 && MatchState.stage > 0) {
                            GameState.changeState(21, true);
                        } else {
                            GameState.changeState(13, true);
                        }
                        GameScreen.menuChoice = 2;
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                if (GameState.backPressed) {
                    GameState.changeState(5, true);
                    break;
                }
                return;
            case 8:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                if (GameState.scrollUp) {
                    GameState.screenState = 2;
                } else if (GameState.scrollDown) {
                    GameState.screenState = 4;
                }
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                // Row 2 returns to the screen that opened this one, passing true only when that
                // was screen 5. Row 4 quits the application when opened from screen 5 and
                // otherwise goes to screen 5.
                if (GameState.screenState == 2) {
                    GameState.changeState(GameState.previousScreen, GameState.previousScreen == 5);
                } else if (GameState.screenState == 4) {
                    if (GameState.previousScreen == 5) {
                        SoundManager.audioReady = false;
                        MidletPBSP.quitApp();
                    } else {
                        GameState.changeState(5, true);
                    }
                }
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 9:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                // Rows 1 to 4 move one step at a time without wrapping. A scroll flag is cleared
                // only when a move actually happens.
                if (GameState.scrollUp && GameState.screenState > 1) {
                    GameState.screenState--;
                    GameState.scrollUp = false;
                } else if (GameState.scrollDown && GameState.screenState < 4) {
                    GameState.screenState++;
                    GameState.scrollDown = false;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    // Row 1 opens screen 11, row 2 screen 22, row 3 screen 12 and row 4 screen 1.
                    switch (GameState.screenState) {
                        case 1:
                            GameState.changeState(11, true);
                            break;
                        case 2:
                            GameState.changeState(22, true);
                            break;
                        case 3:
                            GameState.changeState(12, true);
                            break;
                        case 4:
                            GameState.changeState(1, true);
                            break;
                        default:
                            break;
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                if (GameState.backPressed) {
                    GameState.changeState(5, true);
                    break;
                }
                return;
            case 10:
                scrollTitle();
                if (GameState.backPressed) {
                    GameState.changeState(5, true);
                    GameState.backPressed = false;
                }
                if (GameState.scrollUp) {
                    if (GameScreen.textScrollY < 0) {
                        GameScreen.textScrollY += 20;
                        return;
                    }
                    GameScreen.textScrollY = 0;
                    return;
                }
                if (GameState.scrollDown) {
                    if (GameScreen.textScrollY > -(GameScreen.textBlockHeight - 310)) {
                        GameScreen.textScrollY -= 20;
                        return;
                    }
                    GameScreen.textScrollY = -(GameScreen.textBlockHeight - 310);
                    return;
                }
                return;
            case 11:
                scrollTitle();
                easeMenuSlide();
                if (GameState.backPressed) {
                    GameState.changeState(9, true);
                    break;
                }
                return;
            case 12:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                if (GameState.backPressed) {
                    // Back returns to screen 9 when this screen was opened from it; otherwise it
                    // goes to screen 56, passing false.
                    if (GameState.previousScreen == 9) {
                        GameState.changeState(9, true);
                    } else {
                        GameState.changeState(56, false);
                    }
                    GameState.backPressed = false;
                }
                // Only rows 2 (audio on or off) and 3 (volume) exist on this screen, so the
                // selection is kept between them.
                if (GameState.scrollUp && GameState.screenState > 2) {
                    GameState.screenState--;
                    GameState.scrollUp = false;
                } else if (GameState.scrollDown && GameState.screenState < 3) {
                    GameState.screenState++;
                    GameState.scrollDown = false;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    // Confirm on row 2 flips audio, raises the volume to at least 1 and restarts
                    // the music if audio is now on. Confirm on row 3 steps the volume exactly as a
                    // right press does.
                    if (GameState.screenState == 2) {
                        SoundManager.audioReady = !SoundManager.audioReady;
                        SoundManager.stopMidi();
                        if (SoundManager.volumeIndex <= 0) {
                            SoundManager.volumeIndex = 1;
                        }
                        if (SoundManager.audioReady) {
                            // When opened from screen 56, tune 2 is started with false. Everywhere
                            // else, tune 0 is started with true.
                            if (GameState.previousScreen == 56) {
                                SoundManager.playMidi((byte) 2, false, 0);
                            } else {
                                SoundManager.playMidi((byte) 0, true, 0);
                            }
                        }
                    } else if (GameState.screenState == 3) {
                        // Stepping past the last level wraps to 0, which also turns audio off.
                        // With four levels, for example, 3 goes to 0 and 0 goes to 1.
                        if (SoundManager.volumeIndex >= SoundManager.volumeLevels.length - 1) {
                            SoundManager.volumeIndex = 0;
                            SoundManager.stopMidi();
                            SoundManager.audioReady = false;
                        } else {
                            SoundManager.audioReady = true;
                            SoundManager.volumeIndex++;
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 0, true, 0);
                        }
                        // When opened from screen 56, the tune 0 just started is replaced by tune
                        // 2.
                        if (GameState.previousScreen == 56) {
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 2, false, 0);
                        }
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                // Left and right on the volume row follow the same wrap-around rules as confirm.
                if (GameState.screenState == 3) {
                    if (GameState.rightPressed) {
                        GameState.rightPressed = false;
                        if (SoundManager.volumeIndex >= SoundManager.volumeLevels.length - 1) {
                            SoundManager.volumeIndex = 0;
                            SoundManager.stopMidi();
                            SoundManager.audioReady = false;
                        } else {
                            SoundManager.audioReady = true;
                            SoundManager.volumeIndex++;
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 0, true, 0);
                        }
                        if (GameState.previousScreen == 56) {
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 2, false, 0);
                        }
                    }
                    // Left mirrors right. From 1 it goes to 0 and turns audio off. From 0 it wraps
                    // to the last level with audio on. Any other value steps down one level with
                    // audio on.
                    if (GameState.leftPressed) {
                        GameState.leftPressed = false;
                        if (SoundManager.volumeIndex == 1) {
                            SoundManager.volumeIndex = 0;
                            SoundManager.stopMidi();
                            SoundManager.audioReady = false;
                        } else if (SoundManager.volumeIndex <= 0) {
                            SoundManager.volumeIndex = SoundManager.volumeLevels.length - 1;
                            SoundManager.audioReady = true;
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 0, true, 0);
                        } else {
                            SoundManager.audioReady = true;
                            SoundManager.volumeIndex--;
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 0, true, 0);
                        }
                        if (GameState.previousScreen == 56) {
                            SoundManager.stopMidi();
                            SoundManager.playMidi((byte) 2, false, 0);
                        }
                    }
                }
                // On the audio row, right only turns audio on when it is off, and left only turns
                // it off when it is on. Neither direction toggles.
                if (GameState.screenState == 2) {
                    if (GameState.rightPressed) {
                        GameState.rightPressed = false;
                        if (!SoundManager.audioReady) {
                            if (SoundManager.volumeIndex == 0) {
                                SoundManager.volumeIndex = 1;
                            }
                            SoundManager.audioReady = true;
                            SoundManager.stopMidi();
                            if (GameState.previousScreen == 56) {
                                SoundManager.playMidi((byte) 2, false, 0);
                            } else {
                                SoundManager.playMidi((byte) 0, true, 0);
                            }
                        }
                    }
                    if (GameState.leftPressed) {
                        GameState.leftPressed = false;
                        if (SoundManager.audioReady) {
                            SoundManager.audioReady = false;
                            SoundManager.stopMidi();
                            return;
                        }
                        return;
                    }
                }
                return;
            case 13:
                // The carousel animation and the marker and name of the selected team are
                // refreshed every frame, before input is read.
                updateWheel();
                loadTeamInfo();
                // The team name scrolls left by 80 per frameDelta unit in 1/1024 px. Once it has
                // moved further than 240 plus its own width, it restarts at 0.
                GameScreen.teamNameScroll = (int) (GameScreen.teamNameScroll - 80L * GameState.frameDelta);
                GameScreen.titleScrollX = GameScreen.teamNameScroll >> 10;
                if (GameScreen.titleScrollX < -240 - BitmapFontRenderer.textWidth(0, GameScreen.teamName)) {
                    GameScreen.titleScrollX = 0;
                    GameScreen.teamNameScroll = 0;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    switch (GameScreen.menuChoice) {
                        case 1:
                            // Quick match: opponents are drawn until one differs from the player's
                            // team, then the surface choice (screen 14) opens.
                            while ((MatchState.opponent = (byte) (GameState.nextRandom(GameState.seed) % 12)) == MatchState.selected) {
                            }
                            GameState.changeState(14, true);
                            break;
                        case 2:
                            // Tournament: startTournament runs first, then pickOpponent repeats
                            // until the opponent differs from the player's team, and match-length
                            // selection (screen 15) follows.
                            MatchState.startTournament();
                            while (MatchState.selected == MatchState.opponent) {
                                MatchState.pickOpponent();
                            }
                            GameState.changeState(15, true);
                            break;
                        default:
                            break;
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                if (GameState.backPressed) {
                    GameState.changeState(7, true);
                    GameState.backPressed = false;
                }
                // A left press starts wheelSpinRight and a right press starts wheelSpinLeft, each
                // only while no spin or settle is running. A press made during an animation stays
                // set until the animation ends.
                if (GameState.leftPressed && !GameScreen.wheelSpinRight && !GameScreen.wheelSettling && !GameScreen.wheelSpinLeft) {
                    GameScreen.wheelSpinRight = true;
                    GameState.leftPressed = false;
                }
                if (GameState.rightPressed && !GameScreen.wheelSpinRight && !GameScreen.wheelSettling && !GameScreen.wheelSpinLeft) {
                    GameScreen.wheelSpinLeft = true;
                    GameState.rightPressed = false;
                    return;
                }
                return;
            case 14:
                updateWheel();
                scrollTitle();
                easeMenuSlide();
                if (GameState.backPressed) {
                    GameState.changeState(13, true);
                    GameState.backPressed = false;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    // The surface on show becomes the pitch. Surface 4 outside gameMode 2 leads to
                    // screen 3 instead of match-length selection.
                    GameScreen.pitchIndex = GameState.screenState;
                    if (GameScreen.pitchIndex == 4 && GameState.gameMode != 2) {
                        GameState.changeState(3, true);
                    } else {
                        GameState.changeState(15, true);
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                if (GameState.leftPressed && !GameScreen.wheelSpinRight && !GameScreen.wheelSettling && !GameScreen.wheelSpinLeft) {
                    GameScreen.wheelSpinRight = true;
                    GameState.leftPressed = false;
                }
                if (GameState.rightPressed && !GameScreen.wheelSpinRight && !GameScreen.wheelSettling && !GameScreen.wheelSpinLeft) {
                    GameScreen.wheelSpinLeft = true;
                    GameState.rightPressed = false;
                    return;
                }
                return;
            case 15:
                scrollTitle();
                easeMenuSlide();
                if (GameState.backPressed) {
                    // Back returns along the path taken: to surface choice for a quick match, and
                    // to team selection or screen 5 for a tournament.
                    switch (GameScreen.menuChoice) {
                        case 1:
                            GameState.changeState(14, true);
                            break;
                        case 2:
                            // With loaded save data below stage 5, back goes to screen 5 instead
                            // of team selection.
                            if (SaveData.dataLoaded && MatchState.stage < 5) {
                                GameState.changeState(5, true);
                                break;
                            }
                            GameState.changeState(13, true);
                            break;
                        default:
                            break;
                    }
                    GameState.backPressed = false;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    switch (GameScreen.menuChoice) {
                        case 1:
                            GameState.changeState(50, true);
                            break;
                        case 2:
                            // A tournament at stage 2 or later shows screen 17. Earlier stages
                            // pass through screen 16 first.
                            if (MatchState.stage >= 2) {
                                GameState.changeState(17, true);
                                break;
                            }
                            GameState.changeState(16, true);
                            break;
                        default:
                            break;
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                // Minutes wrap in both directions: left from 1 gives 5, and right from 5 gives 1.
                if (GameState.leftPressed) {
                    if (GameScreen.matchMinutes == 1) {
                        GameScreen.matchMinutes = 5;
                    } else {
                        GameScreen.matchMinutes--;
                    }
                    GameState.leftPressed = false;
                }
                if (GameState.rightPressed) {
                    if (GameScreen.matchMinutes == 5) {
                        GameScreen.matchMinutes = 1;
                    } else {
                        GameScreen.matchMinutes++;
                    }
                    GameState.rightPressed = false;
                    return;
                }
                return;
            case 16:
                scrollTitle();
                easeMenuSlide();
                pulseHighlight();
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                GameState.changeState(18, true);
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 17:
                // Actors move only once the menu slide has reached exactly 0, which easeBanner
                // allows only after the bars are fully open.
                if (GameScreen.menuSlideX == 0) {
                    GameScreen.actorRing.update();
                }
                // easeBanner slides the menu only after the bars finish opening. Screen 18 also
                // calls easeMenuSlide directly, so there the slide runs from the first frame.
                easeBanner();
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                GameState.changeState(50, true);
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 18:
                if (GameScreen.menuSlideX == 0) {
                    GameScreen.actorRing.update();
                }
                easeBanner();
                easeMenuSlide();
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                GameState.changeState(50, true);
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 19:
                scrollTitle();
                easeMenuSlide();
                pulseHighlight();
                if (GameState.scrollDown) {
                    // Rows 3 and 4 can be changed only after a win, or after a stage-2-or-later
                    // tournament has already shown screen 17. Up and down stop at 3 and 4.
                    if ((MatchState.won || MatchState.stage >= 2 && GameScreen.tournamentShown) && GameState.screenState < 4) {
                        GameState.screenState++;
                    }
                    GameState.scrollDown = false;
                }
                if (GameState.scrollUp) {
                    if ((MatchState.won || MatchState.stage >= 2 && GameScreen.tournamentShown) && GameState.screenState > 3) {
                        GameState.screenState--;
                    }
                    GameState.scrollUp = false;
                }
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                // When neither condition holds, any key returns to the main menu.
                if (!MatchState.won && (MatchState.stage < 2 || !GameScreen.tournamentShown)) {
                    GameState.changeState(5, true);
                } else {
                    switch (GameState.screenState) {
                        case 3:
                            // Row 3 continues. Before stage 2 it goes through screen 18. Later it
                            // stores the teams, saves slot 2 and shows screen 17.
                            if (MatchState.stage < 2) {
                                GameState.changeState(18, true);
                                break;
                            }
                            MatchState.saveTeams();
                            SaveData.saveData(2);
                            GameState.changeState(17, true);
                            break;
                        case 4:
                            // Row 4 picks the next opponent, stores the teams, saves slot 2 and
                            // returns to the main menu.
                            MatchState.pickOpponent();
                            MatchState.saveTeams();
                            SaveData.saveData(2);
                            GameState.changeState(5, true);
                            break;
                        default:
                            break;
                    }
                }
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 20:
                scrollTitle();
                easeMenuSlide();
                if (!GameState.keyPressed && !GameState.confirmPressed) {
                    return;
                }
                GameState.changeState(5, true);
                GameState.keyPressed = false;
                GameState.confirmPressed = false;
                return;
            case 21:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                if (GameState.scrollDown) {
                    // Rows 2 and 4 only. Each scroll flag is cleared whether or not it moved the
                    // selection.
                    if (GameState.screenState == 2) {
                        GameState.screenState = 4;
                    }
                    GameState.scrollDown = false;
                } else if (GameState.scrollUp) {
                    if (GameState.screenState == 4) {
                        GameState.screenState = 2;
                    }
                    GameState.scrollUp = false;
                }
                if (GameState.keyPressed || GameState.confirmPressed) {
                    switch (GameState.screenState) {
                        case 2:
                            // Resume: loadTeamInfo refreshes the team name from the saved
                            // selection before match-length selection opens.
                            loadTeamInfo();
                            GameState.changeState(15, true);
                            break;
                        case 4:
                            // Starting over clears the saved progress: the first two entries
                            // become 0, the third -1, and entries from index 7 to the end 0.
                            // Indices 3 to 6 keep their values. Slot 2 is then saved and team
                            // selection opens.
                            MatchState.savedProgress[0] = 0;
                            MatchState.savedProgress[1] = 0;
                            MatchState.savedProgress[2] = -1;
                            for (int i = 7; i < MatchState.savedProgress.length; i++) {
                                MatchState.savedProgress[i] = 0;
                            }
                            SaveData.saveData(2);
                            GameState.changeState(13, true);
                            break;
                        default:
                            break;
                    }
                    GameState.keyPressed = false;
                    GameState.confirmPressed = false;
                }
                if (GameState.backPressed) {
                    GameState.changeState(7, true);
                    break;
                }
                return;
            case 22:
                scrollTitle();
                pulseHighlight();
                easeMenuSlide();
                // Right walks the language indices 0 to 5 with wrap-around. Index 3 is skipped
                // unless bengaliSupported, 4 unless cyrillicSupported, and 5 unless
                // arabicSupported. For example, from 2 with only arabic support it jumps to 5, and
                // with none of the three it wraps to 0.
                if (GameState.rightPressed) {
                    GameState.rightPressed = false;
                    switch (GameState.screenState) {
                        case 0:
                        case 1:
                            GameState.screenState++;
                            break;
                        case 2:
                            if (BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState = 3;
                                break;
                            }
                            if (!BitmapFontRenderer.bengaliSupported && BitmapFontRenderer.cyrillicSupported) {
                                GameState.screenState = 4;
                                break;
                            }
                            if (!BitmapFontRenderer.bengaliSupported && !BitmapFontRenderer.cyrillicSupported && BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 5;
                                break;
                            }
                            if (!BitmapFontRenderer.bengaliSupported && !BitmapFontRenderer.cyrillicSupported && !BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 0;
                            }
                            break;
                        case 3:
                            if (BitmapFontRenderer.cyrillicSupported && BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 4;
                                break;
                            }
                            if (BitmapFontRenderer.cyrillicSupported && !BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 4;
                                break;
                            }
                            if (!BitmapFontRenderer.cyrillicSupported && BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 5;
                                break;
                            }
                            if (!BitmapFontRenderer.cyrillicSupported && !BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 0;
                            }
                            break;
                        case 4:
                            if (BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 5;
                                break;
                            }
                            if (!BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 0;
                            }
                            break;
                        case 5:
                            GameState.screenState = 0;
                            break;
                        default:
                            break;
                    }
                    // Each step applies the language at once and reloads the texts, so the preview
                    // label and the header appear in the new language.
                    GameState.language = (byte) GameState.screenState;
                    GameState.texts = Sprite2.loadTexts(GameState.language);
                    GameScreen.currentText = GameState.texts[72];
                } else if (GameState.leftPressed) {
                    // Left walks the other way. From 0 it goes to the highest supported index.
                    // From 4 or 5 it steps down over unsupported indices, with 2 as the lowest
                    // such target.
                    GameState.leftPressed = false;
                    switch (GameState.screenState) {
                        case 0:
                            if (BitmapFontRenderer.arabicSupported) {
                                GameState.screenState = 5;
                            }
                            if (!BitmapFontRenderer.arabicSupported && BitmapFontRenderer.cyrillicSupported) {
                                GameState.screenState = 4;
                            }
                            if (!BitmapFontRenderer.arabicSupported && !BitmapFontRenderer.cyrillicSupported && BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState = 3;
                            }
                            if (!BitmapFontRenderer.arabicSupported && !BitmapFontRenderer.cyrillicSupported && !BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState = 2;
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            GameState.screenState--;
                            break;
                        case 4:
                            if (BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState--;
                                break;
                            }
                            GameState.screenState = 2;
                            break;
                        case 5:
                            if (BitmapFontRenderer.cyrillicSupported) {
                                GameState.screenState--;
                                break;
                            }
                            if (!BitmapFontRenderer.cyrillicSupported && BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState = 3;
                                break;
                            }
                            if (!BitmapFontRenderer.cyrillicSupported && !BitmapFontRenderer.bengaliSupported) {
                                GameState.screenState = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    GameState.language = (byte) GameState.screenState;
                    GameState.texts = Sprite2.loadTexts(GameState.language);
                    GameScreen.currentText = GameState.texts[72];
                }
                // Back or a key commits the choice: the language is saved to slot 1, the texts are
                // reloaded and the options screen (9) opens. The break clears backPressed below.
                if (!GameState.backPressed && !GameState.keyPressed) {
                    return;
                }
                GameState.language = (byte) GameState.screenState;
                SaveData.saveData(1);
                GameState.texts = Sprite2.loadTexts(GameState.language);
                GameState.changeState(9, true);
                break;
            default:
                return;
        }
        // Reached only by cases that leave the switch with break; every return path skips this
        // clear.
        GameState.backPressed = false;
    }

    // Maps touch input to menu selection and soft-key presses for the given screen
    public static void handleTouch(int screen) {
        // While locked, frameDelta accumulates. Once more than 500 has passed, the lock and its
        // counter clear.
        if (GameScreen.touchLocked) {
            GameScreen.touchLockTimer += (int) GameState.frameDelta;
        }
        if (GameScreen.touchLockTimer > 500) {
            GameScreen.touchLocked = false;
            GameScreen.touchLockTimer = 0;
        }
        // The three action flags are rebuilt from touch on every call, so any flag set here lasts
        // only until the next call.
        GameState.keyPressed = false;
        GameState.confirmPressed = false;
        GameState.backPressed = false;
        if (!GameScreen.touchLocked) {
            switch (screen) {
                case 2:
                    // A row is hit when touchY lies within one lineHeight of the row centre
                    // paintMenuItem uses. Touching a row highlights it at once. Only dragState 1
                    // also fires keyPressed, moves dragState to 2, parks touchY at -100 so the
                    // same touch hits nothing else, and locks touch.
                    if (GameState.touchY > 251 - GameScreen.lineHeight && GameState.touchY < 251 + GameScreen.lineHeight) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    // Same test for row 4 at y 433. If the bands overlap, the later test wins the
                    // highlight.
                    if (GameState.touchY > 433 - GameScreen.lineHeight && GameState.touchY < 433 + GameScreen.lineHeight) {
                        GameState.screenState = 4;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 3:
                case 4:
                case 10:
                    // While dragState is 3 and the offset is in range, the text follows the finger
                    // from dragStartScrollY. For example, a base of -40 and a 25 px upward drag
                    // (touchY - touchPressY = -25) gives -65. The result is then clamped to 0 and
                    // -(textBlockHeight - 310).
                    if (GameState.dragState == 3 && GameScreen.textScrollY <= 0 && GameScreen.textScrollY >= -(GameScreen.textBlockHeight - 310)) {
                        GameScreen.textScrollY = GameState.touchY - GameState.touchPressY + GameScreen.dragStartScrollY;
                    }
                    if (GameScreen.textScrollY > 0) {
                        GameScreen.textScrollY = 0;
                    }
                    if (GameScreen.textScrollY < -(GameScreen.textBlockHeight - 310)) {
                        GameScreen.textScrollY = -(GameScreen.textBlockHeight - 310);
                    }
                    // dragState 1 captures the current offset as the base for the drag that
                    // follows.
                    if (GameState.dragState == 1) {
                        GameScreen.dragStartScrollY = GameScreen.textScrollY;
                    }
                    break;
                case 5:
                    // Each button's hit box is centred on its drawn position, so the boxes follow
                    // the buttons as they ease up. All three boxes take their width and height
                    // from howToPlayButtonImage.
                    if (GameState.touchX > GameScreen.howToPlayButtonX - (GameImages.howToPlayButtonImage.getWidth() >> 1) && GameState.touchX < GameScreen.howToPlayButtonX + (GameImages.howToPlayButtonImage.getWidth() >> 1)
                            && GameState.touchY > GameScreen.menuButtonsY - (GameImages.howToPlayButtonImage.getHeight() >> 1) && GameState.touchY < GameScreen.menuButtonsY + (GameImages.howToPlayButtonImage.getHeight() >> 1)) {
                        GameState.screenState = 0;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchX > GameScreen.playButtonX - (GameImages.howToPlayButtonImage.getWidth() >> 1) && GameState.touchX < GameScreen.playButtonX + (GameImages.howToPlayButtonImage.getWidth() >> 1)
                            && GameState.touchY > GameScreen.menuButtonsY - (GameImages.howToPlayButtonImage.getHeight() >> 1) && GameState.touchY < GameScreen.menuButtonsY + (GameImages.howToPlayButtonImage.getHeight() >> 1)) {
                        GameState.screenState = 1;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchX > GameScreen.optionsButtonX - (GameImages.howToPlayButtonImage.getWidth() >> 1) && GameState.touchX < GameScreen.optionsButtonX + (GameImages.howToPlayButtonImage.getWidth() >> 1)
                            && GameState.touchY > GameScreen.menuButtonsY - (GameImages.howToPlayButtonImage.getHeight() >> 1) && GameState.touchY < GameScreen.menuButtonsY + (GameImages.howToPlayButtonImage.getHeight() >> 1)) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 6:
                    // On the title screen any touch with dragState 1 acts as a key press.
                    // dragState is left as it is here.
                    if (GameState.dragState == 1) {
                        GameState.keyPressed = true;
                        GameState.touchY = -100;
                        GameScreen.touchLocked = true;
                    }
                    break;
                case 7:
                case 8:
                    // Rows 2 and 4, hit-tested at the same centres as screen 2.
                    if (GameState.touchY > 251 - GameScreen.lineHeight && GameState.touchY < 251 + GameScreen.lineHeight) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 433 - GameScreen.lineHeight && GameState.touchY < 433 + GameScreen.lineHeight) {
                        GameState.screenState = 4;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 9:
                    // Four rows, at y 160, 251, 342 and 433, mapping to screenState 1 to 4.
                    if (GameState.touchY > 160 - GameScreen.lineHeight && GameState.touchY < 160 + GameScreen.lineHeight) {
                        GameState.screenState = 1;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 251 - GameScreen.lineHeight && GameState.touchY < 251 + GameScreen.lineHeight) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 342 - GameScreen.lineHeight && GameState.touchY < 342 + GameScreen.lineHeight) {
                        GameState.screenState = 3;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 433 - GameScreen.lineHeight && GameState.touchY < 433 + GameScreen.lineHeight) {
                        GameState.screenState = 4;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 12:
                    // Rows 2 and 3, matching the two settings rows.
                    if (GameState.touchY > 251 - GameScreen.lineHeight && GameState.touchY < 251 + GameScreen.lineHeight) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 342 - GameScreen.lineHeight && GameState.touchY < 342 + GameScreen.lineHeight) {
                        GameState.screenState = 3;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 13:
                case 14:
                    // Above the band of the corner images, a horizontal drag of more than 5 px
                    // since dragX acts as a left or right press. dragX then moves to the touch
                    // point, so the next step needs a further 5 px.
                    if (GameImages.leftSkyImage != null) {
                        if (GameState.touchX < GameState.dragX - 5 && GameState.dragState == 3 && GameState.touchY < 640 - GameImages.leftSkyImage.getHeight()) {
                            GameState.leftPressed = true;
                            GameState.dragX = GameState.touchX;
                            GameScreen.touchLocked = true;
                            break;
                        }
                        if (GameState.touchX > GameState.dragX + 5 && GameState.dragState == 3 && GameState.touchY < 640 - GameImages.leftSkyImage.getHeight()) {
                            GameState.rightPressed = true;
                            GameState.dragX = GameState.touchX;
                            GameScreen.touchLocked = true;
                            break;
                        }
                        // A held touch inside the left or right edge strip, each as wide as the
                        // corner image, also steps. clearTouch ends that touch.
                        if (GameState.touchX < GameImages.leftSkyImage.getWidth() && GameState.touchX > 0 && GameState.touchY < 640 - GameImages.leftSkyImage.getHeight() && GameState.dragState == 3) {
                            GameState.leftPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                            break;
                        }
                        if (GameState.touchX > 360 - GameImages.leftSkyImage.getWidth() && GameState.touchX < 360 && GameState.touchY < 640 - GameImages.leftSkyImage.getHeight() && GameState.dragState == 3) {
                            GameState.rightPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 15:
                    if (GameImages.rightSkyImage != null) {
                        // Taps (dragState 1) that start within 90 px of either side edge act as
                        // left or right, as long as they are above the band of the corner images.
                        if (GameState.dragX < 90 && GameState.dragX > 0 && GameState.touchY < 640 - GameImages.rightSkyImage.getHeight() && GameState.dragState == 1) {
                            GameState.leftPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                        }
                        if (GameState.dragX > 270 && GameState.dragX < 360 && GameState.touchY < 640 - GameImages.rightSkyImage.getHeight() && GameState.dragState == 1) {
                            GameState.rightPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 19:
                    // Row 3 is always hit-tested. Row 4 is tested only from stage 2, matching when
                    // it is drawn.
                    if (GameState.touchY > 342 - GameScreen.lineHeight && GameState.touchY < 342 + GameScreen.lineHeight) {
                        GameState.screenState = 3;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 433 - GameScreen.lineHeight && GameState.touchY < 433 + GameScreen.lineHeight && MatchState.stage >= 2) {
                        GameState.screenState = 4;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 21:
                    // Rows 2 and 4, as in screen 2.
                    if (GameState.touchY > 251 - GameScreen.lineHeight && GameState.touchY < 251 + GameScreen.lineHeight) {
                        GameState.screenState = 2;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    if (GameState.touchY > 433 - GameScreen.lineHeight && GameState.touchY < 433 + GameScreen.lineHeight) {
                        GameState.screenState = 4;
                        if (GameState.dragState == 1) {
                            GameState.keyPressed = true;
                            GameState.dragState = 2;
                            GameState.touchY = -100;
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                case 22:
                    // Same edge-tap rule as screen 15, used to step through languages.
                    if (GameImages.rightSkyImage != null) {
                        if (GameState.dragX < 90 && GameState.dragX > 0 && GameState.touchY < 640 - GameImages.rightSkyImage.getHeight() && GameState.dragState == 1) {
                            GameState.leftPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                        }
                        if (GameState.dragX > 270 && GameState.dragX < 360 && GameState.touchY < 640 - GameImages.rightSkyImage.getHeight() && GameState.dragState == 1) {
                            GameState.rightPressed = true;
                            GameState.clearTouch();
                            GameScreen.touchLocked = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Corner images: a tap inside the bottom-left image area counts as confirm, as long as
            // the finger moved less than 10 px horizontally from dragX, so a swipe does not
            // trigger it.
            if (GameImages.leftSkyImage != null && GameState.touchX < GameImages.leftSkyImage.getWidth() && GameState.touchY > 640 - GameImages.leftSkyImage.getHeight() && GameState.dragState == 1
                    && GameState.dragX - GameState.touchX < 10 && GameState.dragX - GameState.touchX > -10) {
                GameState.confirmPressed = true;
                GameState.dragState = 2;
                GameState.touchY = -100;
                GameScreen.touchLocked = true;
            }
            // A tap inside the bottom-right image area counts as back under the same tap rule. It
            // also zeroes the stored drag base, so the next text panel starts a drag from a clean
            // base.
            if (GameImages.rightSkyImage != null && GameState.touchX > 360 - GameImages.rightSkyImage.getWidth() && GameState.touchY > 640 - GameImages.rightSkyImage.getHeight() && GameState.dragState == 1
                    && GameState.dragX - GameState.touchX < 10 && GameState.dragX - GameState.touchX > -10) {
                GameState.backPressed = true;
                GameState.dragState = 2;
                GameState.touchY = -100;
                GameScreen.dragStartScrollY = 0;
                GameScreen.touchLocked = true;
                return;
            }
        } else {
            // While locked, no action flags survive and touchY stays parked at -100, so held
            // fingers cannot re-trigger rows.
            GameState.keyPressed = false;
            GameState.confirmPressed = false;
            GameState.backPressed = false;
            GameState.touchY = -100;
        }
    }

    /**
     * Draws one frame of the given screen on the 360 x 640 canvas. Most screens layer paintHeader,
     * the header ticker and paintMenuItem rows. The corner images go at the bottom corners, the
     * left anchored bottom-left (36) and the right bottom-right (40).
     */
    public static void paintScreen(Graphics g, int screen) {
        // Arms one marquee step for this frame. The flag is cleared at the end, so items drawn
        // outside paintScreen do not advance it.
        GameScreen.marqueeStepPending = true;
        switch (screen) {
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 360, 640);
                // Anchor 3 (horizontal and vertical centre) puts the logo's centre at the middle
                // of the screen.
                g.drawImage(GameImages.logoImage, 180, 320, 3);
                break;
            case 1:
                paintHeader(g);
                paintTitleText(g);
                g.setColor(15662928);
                // Two rounded rectangles, the second inset by 2 px, make a border around a fill.
                // This border-then-fill pattern recurs in every panel below.
                g.fillRoundRect(0, 160 + GameState.offsetY, 360, GameScreen.titlePanelH, 35, 35);
                g.setColor(444390);
                g.fillRoundRect(2, 160 + GameState.offsetY + 2, 356, GameScreen.titlePanelH - 4, 35, 35);
                // Five text lines on the same 91 px grid as the menu rows: y 160, 251, 342, 433
                // and 524.
                BitmapFontRenderer.drawText(g, 0, MidletPBSP.sMIDletName, 180, 160, 3, -1);
                BitmapFontRenderer.drawText(g, 0, new StringBuffer().append("v.").append(MidletPBSP.sMIDletVersion).toString(), 180, 251, 3, -1);
                BitmapFontRenderer.drawText(g, 0, "Example Games Studio", 180, 342, 3, -1);
                BitmapFontRenderer.drawText(g, 0, "All rights reserved", 180, 433, 3, -1);
                BitmapFontRenderer.drawText(g, 0, "Copyright 2014", 180, 524, 3, -1);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                break;
            case 2:
                paintHeader(g);
                paintTitleText(g);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                paintMenuItem(g, GameState.texts[4], 2, 0);
                paintMenuItem(g, GameState.texts[5], 4, 0);
                break;
            case 3: {
                paintHeader(g);
                // The text box leaves room for the present image and two corner-image heights.
                // Substituting into the next line gives rowSpacing = corner-image height / 3, for
                // example 20 for a 60 px image.
                int textBoxHeight = 640 - (GameImages.rightSkyImage.getHeight() << 1) - GameImages.presentImage.getHeight();
                int rowSpacing = (640 - (textBoxHeight + GameImages.rightSkyImage.getHeight() + GameImages.presentImage.getHeight())) / 3;
                // The present image shakes only while seed % 32 is below 16. Then each axis gets
                // nextRandom(7) with a sign chosen by randomBool. Otherwise it rests top-centred
                // at (180, rowSpacing).
                g.drawImage(GameImages.presentImage,
                        180 + (GameState.randomBool(GameState.seed) ? GameState.seed % 32 < 16 ? GameState.nextRandom(7) : 0 : -(GameState.seed % 32 < 16 ? GameState.nextRandom(7) : 0)),
                        rowSpacing + (GameState.randomBool(GameState.seed) ? GameState.seed % 32 < 16 ? GameState.nextRandom(7) : 0 : -(GameState.seed % 32 < 16 ? GameState.nextRandom(7) : 0)),
                        17);
                // When busy, texts[83] is shown. Otherwise sharing shows texts[82] and the normal
                // case shows a scrollable panel of texts[80].
                if (!GameState.busy) {
                    if (GameState.sharing) {
                        paintRoundBox(g, 36, GameImages.presentImage.getHeight() + (rowSpacing << 1), 288, textBoxHeight);
                        BitmapFontRenderer.drawWrappedText(g, 0, new String[]{GameState.texts[82]}, 180, GameImages.presentImage.getHeight() + (rowSpacing << 1) + (textBoxHeight >> 1), 288, 30, 3, 2, -1, true, false);
                    } else {
                        paintTextBox(g, GameState.texts[80], 36, GameImages.presentImage.getHeight() + (rowSpacing << 1), 288, textBoxHeight);
                    }
                    // The corner images appear only once the text has been scrolled to the end,
                    // matching when the update accepts them.
                    if (GameScreen.scrolledToEnd) {
                        g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                        g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                    }
                    break;
                }
                paintRoundBox(g, 36, GameImages.presentImage.getHeight() + (rowSpacing << 1), 288, textBoxHeight);
                BitmapFontRenderer.drawWrappedText(g, 0, new String[]{GameState.texts[83]}, 180, GameImages.presentImage.getHeight() + (rowSpacing << 1) + (textBoxHeight >> 1), 288, 30, 3, 2, -1, true, false);
                break;
            }
            case 4:
                paintHeader(g);
                // The round panel is drawn only when the background image has loaded; the wrapped
                // message is drawn regardless.
                if (GameImages.backgroundImage != null) {
                    paintRoundBox(g, 31, 160, 298, 320);
                }
                BitmapFontRenderer.drawWrappedText(g, 0, new String[]{GameState.texts[81]}, 180, 320, 298, 30, 3, 2, -1, true, false);
                if (GameScreen.scrolledToEnd) {
                    g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                }
                GameImages.paintStripes(g);
                break;
            case 5:
                paintHeader(g);
                paintTitleText(g);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                // The halo behind the selected button pulses through green and blue. It is 7 px
                // larger than the button on every side, using the button's width for both axes.
                g.setColor(255, 128 + GameScreen.highlightPulse, 22 + GameScreen.highlightPulse);
                g.fillArc(GameScreen.highlightX - (GameScreen.highlightSize >> 1) - 7, GameScreen.menuButtonsY - (GameScreen.highlightSize >> 1) - 7, GameScreen.highlightSize + 14, GameScreen.highlightSize + 14, 0, 360);
                g.drawImage(GameImages.howToPlayButtonImage, GameScreen.howToPlayButtonX, GameScreen.menuButtonsY, 3);
                g.drawImage(GameImages.playButtonImage, GameScreen.playButtonX, GameScreen.menuButtonsY, 3);
                g.drawImage(GameImages.optionsButtonImage, GameScreen.optionsButtonX, GameScreen.menuButtonsY, 3);
                break;
            case 6:
                paintHeader(g);
                g.drawImage(GameImages.titleImage, 180, 320, 3);
                if (GameImages.cloudsImage != null) {
                    g.drawImage(GameImages.cloudsImage, 30 + (GameScreen.cloudsX >> 10), 53, 3);
                    g.drawImage(GameImages.cloudsImage, 270 + (GameScreen.cloudsX >> 10), 80, 3);
                }
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                // The clip is exactly one frame wide, so drawing the whole strip shifted by
                // flameFrameX shows a single flame frame. The full-screen clip is restored
                // afterwards so later drawing is not cut.
                g.setClip(180 - GameScreen.flameOffsetX - 2, 320 + GameScreen.flameOffsetY - (GameScreen.clipHeight >> 1) - 4, GameScreen.clipWidth, GameScreen.clipHeight);
                g.drawImage(GameImages.fireBallImage, 180 - GameScreen.flameOffsetX + GameScreen.flameFrameX - 2, 320 + GameScreen.flameOffsetY - 4, 6);
                g.setClip(0, 0, 360, 640);
                break;
            case 7:
                paintHeader(g);
                paintTitleText(g);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                paintMenuItem(g, GameState.texts[11], 2, 0);
                paintMenuItem(g, GameState.texts[12], 4, 0);
                break;
            case 8:
                // When opened from screen 56, the header image is replaced by a gradient, and the
                // title text is drawn over it.
                if (GameState.previousScreen != 56) {
                    paintHeader(g);
                } else {
                    paintGradient(g, 6314239, 5824255, 0, 0, 360, 640, 30);
                }
                paintTitleText(g);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                paintMenuItem(g, GameState.texts[4], 2, 0);
                paintMenuItem(g, GameState.texts[5], 4, 0);
                break;
            case 9:
                paintHeader(g);
                paintTitleText(g);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                paintMenuItem(g, GameState.texts[14], 1, 0);
                paintMenuItem(g, GameState.texts[72], 2, 0);
                paintMenuItem(g, GameState.texts[16], 3, 0);
                paintMenuItem(g, GameState.texts[15], 4, 0);
                break;
            case 10:
                paintHeader(g);
                paintTitleText(g);
                if (!GameState.touchEnabled) {
                    paintTextBox(g, GameState.texts[36], 36, 160, 288, 320);
                } else {
                    paintTextBox(g, GameState.texts[87], 36, 160, 288, 320);
                }
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                break;
            case 11: {
                paintHeader(g);
                paintTitleText(g);
                String firstRecord;
                String secondRecord;
                // Outside language 5 each pair reads won / played. Language 5 writes played / won.
                if (GameState.language != 5) {
                    firstRecord = new StringBuffer().append(MatchState.matchesWon).append(" / ").append(MatchState.matchesPlayed).toString();
                    secondRecord = new StringBuffer().append(MatchState.tournamentsWon).append(" / ").append(MatchState.tournamentsPlayed).toString();
                } else {
                    firstRecord = new StringBuffer().append(MatchState.matchesPlayed).append(" / ").append(MatchState.matchesWon).toString();
                    secondRecord = new StringBuffer().append(MatchState.tournamentsPlayed).append(" / ").append(MatchState.tournamentsWon).toString();
                }
                paintMenuItem(g, GameState.texts[45], 1, 0);
                paintMenuItem(g, firstRecord, 2, 0);
                paintMenuItem(g, GameState.texts[46], 3, 0);
                paintMenuItem(g, secondRecord, 4, 0);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                break;
            }
            case 12:
                if (GameState.previousScreen != 56) {
                    paintHeader(g);
                } else {
                    paintGradient(g, 6314239, 5824255, 0, 0, 360, 640, 30);
                }
                paintTitleText(g);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                if (SoundManager.audioReady) {
                    paintMenuItem(g, GameState.texts[33], 2, 0);
                } else {
                    paintMenuItem(g, GameState.texts[34], 2, 0);
                }
                // The speaker clip grows in quarters with volumeIndex. For example, a 100 px
                // speaker shows 25, 50, 75 or 100 px. Any other index keeps the previous width.
                switch (SoundManager.volumeIndex) {
                    case 0:
                        GameScreen.volumeClipWidth = GameScreen.speakerWidth >> 2;
                        break;
                    case 1:
                        GameScreen.volumeClipWidth = GameScreen.speakerWidth >> 2 << 1;
                        break;
                    case 2:
                        GameScreen.volumeClipWidth = (GameScreen.speakerWidth >> 2) * 3;
                        break;
                    case 3:
                        GameScreen.volumeClipWidth = GameScreen.speakerWidth;
                        break;
                    default:
                        break;
                }
                paintMenuItem(g, GameState.texts[35], 3, 0);
                // The speaker is shown only with audio on. It is clipped from its left edge,
                // slides with the menu and blinks through blinkOn.
                if (GameImages.speakerImage != null && SoundManager.audioReady) {
                    g.setClip(180 - (GameScreen.speakerWidth >> 1) + GameScreen.menuSlideX, 0, GameScreen.volumeClipWidth, 640);
                    if (GameState.blinkOn()) {
                        g.drawImage(GameImages.speakerImage, 180 + GameScreen.menuSlideX, 433, 3);
                    }
                    g.setClip(0, 0, 360, 640);
                }
                break;
            case 13:
                paintTeamSelect(g);
                break;
            case 14: {
                paintHeader(g);
                paintTitleText(g);
                // A missing surface image or image array throws inside this block. The catch
                // paints plain bands in that surface's palette colour instead.
                try {
                    g.drawImage(GameImages.surfaceImages[GameState.screenState], GameScreen.wheelX, 320, 3);
                } catch (Exception e) {
                    g.setColor(0);
                    g.fillRect(0, 220, 360, 201);
                    g.setColor(Palette.colors[GameState.screenState]);
                    g.fillRect(0, 240, 360, 160);
                }
                // Surface 4 gets the lock overlay outside gameMode 2, matching the update that
                // sends such a choice to screen 3.
                if (GameState.screenState == 4 && GameState.gameMode != 2) {
                    if (GameImages.surfaceImages != null) {
                        g.drawImage(GameImages.lockedImage, GameScreen.wheelX, 160 + (GameImages.surfaceImages[GameState.screenState].getHeight() >> 1), 17);
                    } else {
                        g.drawImage(GameImages.lockedImage, GameScreen.wheelX, 320, 3);
                    }
                }
                String subLabel = "";
                // The label indices do not follow the surface order: surfaces 3 and 4 use texts 42
                // and 41.
                switch (GameState.screenState) {
                    case 0:
                        subLabel = GameState.texts[38];
                        break;
                    case 1:
                        subLabel = GameState.texts[39];
                        break;
                    case 2:
                        subLabel = GameState.texts[40];
                        break;
                    case 3:
                        subLabel = GameState.texts[42];
                        break;
                    case 4:
                        subLabel = GameState.texts[41];
                        break;
                    default:
                        break;
                }
                paintMenuItem(g, subLabel, 5, 0);
                // Blinking arrows at both edges. Each is a larger outline triangle under a smaller
                // filled one, both sized from lineHeight.
                if (GameState.blinkOn()) {
                    g.setColor(15728466);
                    g.fillTriangle(18, 320, 22 + (GameScreen.lineHeight >> 1) + 2, 320 - (GameScreen.lineHeight >> 1) - 4, 22 + (GameScreen.lineHeight >> 1) + 2, 320 + (GameScreen.lineHeight >> 1) + 4);
                    g.fillTriangle(342, 320, 338 - (GameScreen.lineHeight >> 1) - 2, 320 - (GameScreen.lineHeight >> 1) - 4, 338 - (GameScreen.lineHeight >> 1) - 2, 320 + (GameScreen.lineHeight >> 1) + 4);
                    g.setColor(16730791);
                    g.fillTriangle(22, 320, 22 + (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1), 22 + (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1));
                    g.fillTriangle(338, 320, 338 - (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1), 338 - (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1));
                }
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            }
            case 15:
                paintHeader(g);
                paintTitleText(g);
                paintMenuItem(g, GameState.texts[44], 2, 0);
                // The minutes are shown as a y-row item, for example "3:00" on row 3.
                paintMenuItem(g, new StringBuffer().append("").append(GameScreen.matchMinutes).append(":00").toString(), 3, 0);
                if (GameState.blinkOn()) {
                    g.setColor(15728466);
                    g.fillTriangle(18, 342, 22 + (GameScreen.lineHeight >> 1) + 2, 342 - (GameScreen.lineHeight >> 1) - 4, 22 + (GameScreen.lineHeight >> 1) + 2, 342 + (GameScreen.lineHeight >> 1) + 4);
                    g.fillTriangle(342, 342, 338 - (GameScreen.lineHeight >> 1) - 2, 342 - (GameScreen.lineHeight >> 1) - 4, 338 - (GameScreen.lineHeight >> 1) - 2, 342 + (GameScreen.lineHeight >> 1) + 4);
                    g.setColor(16730791);
                    g.fillTriangle(22, 342, 22 + (GameScreen.lineHeight >> 1), 342 - (GameScreen.lineHeight >> 1), 22 + (GameScreen.lineHeight >> 1), 342 + (GameScreen.lineHeight >> 1));
                    g.fillTriangle(338, 342, 338 - (GameScreen.lineHeight >> 1), 342 - (GameScreen.lineHeight >> 1), 338 - (GameScreen.lineHeight >> 1), 342 + (GameScreen.lineHeight >> 1));
                }
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            case 16:
                paintStandings(g);
                break;
            case 17:
                // Painting this screen marks the tournament banner as seen, which screen 19's
                // update checks.
                GameScreen.tournamentShown = true;
                paintHeader(g);
                // Stages 2, 3 and 4 each have a heading; other stages show none.
                if (MatchState.stage == 2) {
                    BitmapFontRenderer.drawText(g, 0, GameState.texts[84], 180, 71, 65, -1);
                } else if (MatchState.stage == 3) {
                    BitmapFontRenderer.drawText(g, 0, GameState.texts[85], 180, 71, 65, -1);
                } else if (MatchState.stage == 4) {
                    BitmapFontRenderer.drawText(g, 0, GameState.texts[86], 180, 71, 65, -1);
                }
                // The black bar and the two white bars; their sizes come from easeBanner.
                g.setColor(0, 0, 0);
                g.fillRect(0, GameScreen.topBarY, 360, GameScreen.topBarHeight);
                g.setColor(255, 255, 255);
                g.fillRect(0, GameScreen.midBarY, 360, GameScreen.barHeight);
                g.fillRect(0, GameScreen.bottomBarY, 360, GameScreen.barHeight);
                if (GameScreen.menuSlideX == 0) {
                    GameScreen.actorRing.render(g);
                }
                // Once the home flag has arrived (x 324), lightning is drawn, and a new shake is
                // rolled each frame for the centred "VS".
                if (GameScreen.homeFlagX >= 324) {
                    paintWaves(g, 0, 320, 360, 7, 40, 3450879, 217343);
                    GameScreen.shakeX = pickRandom(5, false);
                    GameScreen.shakeY = pickRandom(5, false);
                }
                // Anchor 10 puts the home flag's right edge at homeFlagX, and anchor 6 puts the
                // away flag's left edge at awayFlagX. The flags slide in from opposite sides at y
                // 160 and 480.
                g.drawImage(GameImages.homeFlagImage, GameScreen.homeFlagX, 160, 10);
                BitmapFontRenderer.drawText(g, 0, GameScreen.teamName, GameScreen.homeTextX + 45, 160, 10, -1);
                // A row value of 320 is taken by paintMenuItem as the y position, so "VS" sits at
                // the screen centre.
                paintMenuItem(g, "VS", 320, 0);
                g.drawImage(GameImages.awayFlagImage, GameScreen.awayFlagX, 480, 6);
                BitmapFontRenderer.drawText(g, 0, MatchState.teamNames[MatchState.opponent], GameScreen.awayTextX - 45, 480, 6, -1);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            case 18:
                paintHeader(g);
                BitmapFontRenderer.drawText(g, 0, GameState.texts[66], 180, 71, 65, -1);
                g.setColor(0, 0, 0);
                g.fillRect(0, GameScreen.topBarY, 360, GameScreen.topBarHeight);
                g.setColor(255, 255, 255);
                g.fillRect(0, GameScreen.midBarY, 360, GameScreen.barHeight);
                g.fillRect(0, GameScreen.bottomBarY, 360, GameScreen.barHeight);
                if (GameScreen.menuSlideX == 0) {
                    GameScreen.actorRing.render(g);
                }
                if (GameScreen.homeFlagX >= 324) {
                    paintWaves(g, 0, 320, 360, 7, 40, 3450879, 217343);
                    GameScreen.shakeX = pickRandom(5, false);
                    GameScreen.shakeY = pickRandom(5, false);
                }
                g.drawImage(GameImages.homeFlagImage, GameScreen.homeFlagX, 160, 10);
                BitmapFontRenderer.drawText(g, 0, GameScreen.teamName, GameScreen.homeTextX + 45, 160, 10, -1);
                paintMenuItem(g, "VS", 320, 0);
                g.drawImage(GameImages.awayFlagImage, GameScreen.awayFlagX, 480, 6);
                // Stage 0 shows the first opponent's name; any later stage shows the second
                // opponent's.
                if (MatchState.stage == 0) {
                    BitmapFontRenderer.drawText(g, 0, MatchState.teamNames[MatchState.opponent], GameScreen.awayTextX - 45, 480, 6, -1);
                } else {
                    BitmapFontRenderer.drawText(g, 0, MatchState.teamNames[MatchState.secondOpponent], GameScreen.awayTextX - 45, 480, 6, -1);
                }
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            case 19:
                paintHeader(g);
                paintTitleText(g);
                // After a win, the lightning starts once either slide has finished, and rows 1, 3
                // and 4 are shown.
                if (MatchState.won) {
                    GameImages.paintStripes(g);
                    if (GameScreen.menuSlideX2 == 0 || GameScreen.menuSlideX == 0) {
                        paintWaves(g, 0, 160, 360, 7, 40, 3450879, 217343);
                        GameScreen.shakeX = pickRandom(3, false);
                        GameScreen.shakeY = pickRandom(3, false);
                    }
                    paintMenuItem(g, GameState.texts[57], 1, 0);
                    paintMenuItem(g, GameState.texts[54], 3, 0);
                    paintMenuItem(g, GameState.texts[60], 4, 0);
                } else {
                    paintMenuItem(g, GameState.texts[58], 1, 0);
                    // After a loss, stage 1 or a tournament not yet shown offers texts[55] on row
                    // 3. From stage 2 with the tournament shown, rows 3 and 4 appear. Stage 0 with
                    // the tournament shown adds no row.
                    if (MatchState.stage != 1 && GameScreen.tournamentShown) {
                        if (MatchState.stage >= 2) {
                            paintMenuItem(g, GameState.texts[65], 3, 0);
                            paintMenuItem(g, GameState.texts[60], 4, 0);
                        }
                    } else {
                        paintMenuItem(g, GameState.texts[55], 3, 0);
                    }
                }
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            case 20:
                paintHeader(g);
                paintTitleText(g);
                GameImages.paintStripes(g);
                // The lightning waits for a slide to finish, as on the result screen.
                if (GameScreen.menuSlideX2 == 0 || GameScreen.menuSlideX == 0) {
                    paintWaves(g, 0, 320, 360, 7, 40, 3450879, 217343);
                    GameScreen.shakeX = pickRandom(3, false);
                    GameScreen.shakeY = pickRandom(3, false);
                }
                paintMenuItem(g, GameState.texts[68], 320, 0);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                break;
            case 21:
                paintHeader(g);
                paintTitleText(g);
                paintMenuItem(g, GameState.texts[54], 2, 0);
                paintMenuItem(g, GameState.texts[71], 4, 0);
                g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                break;
            case 22:
                paintHeader(g);
                paintTitleText(g);
                // Each language index 0 to 5 has its own label, texts 73 to 78, drawn at the
                // centre.
                switch (GameState.screenState) {
                    case 0:
                        paintMenuItem(g, GameState.texts[73], 320, 0);
                        break;
                    case 1:
                        paintMenuItem(g, GameState.texts[74], 320, 0);
                        break;
                    case 2:
                        paintMenuItem(g, GameState.texts[75], 320, 0);
                        break;
                    case 3:
                        paintMenuItem(g, GameState.texts[76], 320, 0);
                        break;
                    case 4:
                        paintMenuItem(g, GameState.texts[77], 320, 0);
                        break;
                    case 5:
                        paintMenuItem(g, GameState.texts[78], 320, 0);
                        break;
                    default:
                        break;
                }
                // Left and right arrows at x 30 and 330 beside the language label, each an outline
                // triangle under a filled one. They are drawn every frame, and again on blink
                // frames.
                g.setColor(15728466);
                g.fillTriangle(30, 320, 30 + (GameScreen.lineHeight >> 1) + 2, 320 + (GameScreen.lineHeight >> 1) + 4, 30 + (GameScreen.lineHeight >> 1) + 2, 320 - (GameScreen.lineHeight >> 1) - 4);
                g.fillTriangle(330, 320, 330 - (GameScreen.lineHeight >> 1) - 2, 320 + (GameScreen.lineHeight >> 1) + 4, 330 - (GameScreen.lineHeight >> 1) - 2, 320 - (GameScreen.lineHeight >> 1) - 4);
                g.setColor(16730791);
                g.fillTriangle(30, 320, 30 + (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1), 30 + (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1));
                g.fillTriangle(330, 320, 330 - (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1), 330 - (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1));
                if (GameState.blinkOn()) {
                    g.setColor(15728466);
                    g.fillTriangle(30, 320, 30 + (GameScreen.lineHeight >> 1) + 2, 320 + (GameScreen.lineHeight >> 1) + 4, 30 + (GameScreen.lineHeight >> 1) + 2, 320 - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(330, 320, 330 - (GameScreen.lineHeight >> 1) - 2, 320 + (GameScreen.lineHeight >> 1) + 4, 330 - (GameScreen.lineHeight >> 1) - 2, 320 - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(30, 320, 30 + (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1), 30 + (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(330, 320, 330 - (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1), 330 - (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1));
                }
                g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
                break;
            default:
                break;
        }
        GameScreen.marqueeStepPending = false;
    }

    /**
     * Advances the header ticker by 60 per frameDelta unit in 1/1024 px: leftward normally,
     * rightward for language 5. It restarts once it has moved the clip width (222) plus the text's
     * own width, so the whole string crosses the 69..291 window. For example, a frameDelta of 50
     * moves the position by 3000, about 2.9 px.
     */
    public static void scrollTitle() {
        if (GameState.language != 5) {
            GameScreen.titleScrollPos = (int) (GameScreen.titleScrollPos - 60L * GameState.frameDelta);
            GameScreen.titleScrollX = GameScreen.titleScrollPos >> 10;
            if (GameScreen.titleScrollX < -222 - BitmapFontRenderer.textWidth(0, GameScreen.currentText)) {
                GameScreen.titleScrollX = 0;
                GameScreen.titleScrollPos = 0;
                return;
            }
        } else {
            // The language 5 path mirrors the default: the position grows, and it resets after
            // passing 222 plus the text width.
            GameScreen.titleScrollPos = (int) (GameScreen.titleScrollPos + 60L * GameState.frameDelta);
            GameScreen.titleScrollX = GameScreen.titleScrollPos >> 10;
            if (GameScreen.titleScrollX > 222 + BitmapFontRenderer.textWidth(0, GameScreen.currentText)) {
                GameScreen.titleScrollX = 0;
                GameScreen.titleScrollPos = 0;
            }
        }
    }

    /**
     * Draws a gradient page with rows 2, 3 and 4. Row 4 reads texts[60] only for the tournament
     * choice (menuChoice 2) from stage 2, and texts[55] otherwise. The confirm corner image is
     * drawn only when touch input is off.
     */
    public static void paintTitleScreen(Graphics g) {
        paintGradient(g, 6314239, 5824255, 0, 0, 360, 640, 30);
        paintTitleText(g);
        paintMenuItem(g, GameState.texts[54], 2, 0);
        paintMenuItem(g, GameState.texts[16], 3, 0);
        if (GameScreen.menuChoice == 2 && MatchState.stage >= 2) {
            paintMenuItem(g, GameState.texts[60], 4, 0);
        } else {
            paintMenuItem(g, GameState.texts[55], 4, 0);
        }
        if (!GameState.touchEnabled) {
            g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
        }
    }

    /**
     * Draws the header image at the top centre, then the current title clipped to x 69..291, y
     * 0..66. The text starts at the right edge (291) and moves with titleScrollX. For language 5
     * it starts at the left edge (69). The full-screen clip is restored afterwards.
     */
    private static void paintTitleText(Graphics g) {
        g.drawImage(GameImages.headerImage, 180, 0, 17);
        g.setClip(69, 0, 222, 66);
        if (GameState.language != 5) {
            BitmapFontRenderer.drawText(g, 0, GameScreen.currentText, 291 + GameScreen.titleScrollX, 37, 6, -1);
        } else {
            BitmapFontRenderer.drawText(g, 0, GameScreen.currentText, 69 + GameScreen.titleScrollX, 37, 10, -1);
        }
        g.setClip(0, 0, 360, 640);
    }

    /**
     * Team selection: the carousel image, a map crosshair for the selected team, the bench with a
     * scrolling name panel, the player figure and blinking arrows.
     */
    private static void paintTeamSelect(Graphics g) {
        paintHeader(g);
        try {
            // Drawn inside try so a missing image leaves the area empty instead of ending the
            // frame.
            g.drawImage(GameImages.closetImage, GameScreen.wheelX, 492, 33);
        } catch (Exception e) {
        }
        // The crosshair is two red lines, each two pixels thick, through the map marker. They are
        // clipped to the map area at (30, 27), 304 x 144. The 8 px dot at the crossing is drawn
        // after the clip is reset.
        if (GameImages.backgroundImage != null) {
            g.setColor(255, 0, 0);
            g.setClip(30, 27, 304, 144);
            for (int i = 0; i < 2; i++) {
                g.drawLine(GameScreen.mapMarkerX + i, 0, GameScreen.mapMarkerX + i, 640);
                g.drawLine(0, GameScreen.mapMarkerY + i, 360, GameScreen.mapMarkerY + i);
            }
            g.setClip(0, 0, 360, 640);
            g.fillArc(GameScreen.mapMarkerX - 4, GameScreen.mapMarkerY - 4, 8, 8, 0, 360);
        }
        try {
            g.drawImage(GameImages.closetImage, GameScreen.wheelX, 492, 33);
        } catch (Exception e2) {
        }
        try {
            g.drawImage(GameImages.closetImage, GameScreen.wheelX, 492, 33);
        } catch (Exception e3) {
        }
        // The bench is drawn bottom-centred at x 240.
        if (GameImages.benchImage != null) {
            g.drawImage(GameImages.benchImage, 240, 640, 33);
        }
        // The name panel is one third of the bench height tall and sits a quarter of that height
        // above the bench top. For example, benchHeight 95 gives a 31 px panel starting at y 640 -
        // 95 - 23 = 522.
        g.setColor(15662928);
        g.fillRoundRect(240 - (GameScreen.benchWidth >> 1) - 2, 640 - GameScreen.benchHeight - (GameScreen.benchHeight >> 2) - 2, GameScreen.benchWidth + 4, GameScreen.benchHeight / 3 + 4, 25, 25);
        g.setColor(444390);
        g.fillRoundRect(240 - (GameScreen.benchWidth >> 1), 640 - GameScreen.benchHeight - (GameScreen.benchHeight >> 2), GameScreen.benchWidth, GameScreen.benchHeight / 3, 25, 25);
        g.setClip(240 - (GameScreen.benchWidth >> 1), 640 - GameScreen.benchHeight - (GameScreen.benchHeight >> 2), GameScreen.benchWidth, GameScreen.benchHeight / 3);
        // The name scrolls inside the panel's clip, from the panel's right edge for most
        // languages. For language 5 it uses the negated offset, so it moves rightward from x 0.
        if (GameState.language != 5) {
            BitmapFontRenderer.drawText(g, 0, GameScreen.teamName, 240 + (GameScreen.benchWidth >> 1) + GameScreen.titleScrollX, 640 - GameScreen.benchHeight - (GameScreen.benchHeight >> 4), 6, -1);
        } else {
            BitmapFontRenderer.drawText(g, 0, GameScreen.teamName, -GameScreen.titleScrollX, 640 - GameScreen.benchHeight - (GameScreen.benchHeight >> 4), 6, -1);
        }
        g.setClip(0, 0, 360, 640);
        // The figure for the selected team is drawn only when its image is loaded.
        if (GameImages.playerImages[GameScreen.playerImageIndex] != null) {
            g.drawImage(GameImages.playerImages[GameScreen.playerImageIndex], 72, 587, 33);
        }
        if (GameState.blinkOn()) {
            g.setColor(15728466);
            g.fillTriangle(18, 320, 22 + (GameScreen.lineHeight >> 1) + 2, 320 - (GameScreen.lineHeight >> 1) - 4, 22 + (GameScreen.lineHeight >> 1) + 2, 320 + (GameScreen.lineHeight >> 1) + 4);
            g.fillTriangle(342, 320, 338 - (GameScreen.lineHeight >> 1) - 2, 320 - (GameScreen.lineHeight >> 1) - 4, 338 - (GameScreen.lineHeight >> 1) - 2, 320 + (GameScreen.lineHeight >> 1) + 4);
            g.setColor(16730791);
            g.fillTriangle(22, 320, 22 + (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1), 22 + (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1));
            g.fillTriangle(338, 320, 338 - (GameScreen.lineHeight >> 1), 320 - (GameScreen.lineHeight >> 1), 338 - (GameScreen.lineHeight >> 1), 320 + (GameScreen.lineHeight >> 1));
        }
        g.drawImage(GameImages.rightSkyImage, 360, 640, 40);
        g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
    }

    // Scrollable text panel; the x and width arguments are not used, the panel is fixed at x 36, width 288
    private static void paintTextBox(Graphics g, String text, int x, int y, int width, int height) {
        // The text is wrapped as a one-element array, both for measuring and for drawing.
        String[] singleLine = {text};
        // Measured once per screen entry at the fixed 288 px width. For example, 12 wrapped lines
        // give 30 * 12 + 30 = 390, a scroll range of 80 px.
        if (!GameScreen.textMeasured) {
            GameScreen.textLineCount = BitmapFontRenderer.countWrappedLines(singleLine, 288, 0);
            GameScreen.textBlockHeight = 30 * GameScreen.textLineCount + 30;
            GameScreen.textMeasured = true;
        }
        // Arrow triangles centred at x 180 just above and below the box hint that the text
        // scrolls. Each is an outline triangle 4 px larger under a smaller filled one.
        g.setColor(15728466);
        g.fillTriangle(36 + (144 - (GameScreen.lineHeight >> 1)) - 4, y, 36 + (144 + (GameScreen.lineHeight >> 1)) + 4, y, 180,
                y - (GameScreen.lineHeight >> 1) - 2 - 6 - 4);
        g.fillTriangle(36 + (144 - (GameScreen.lineHeight >> 1)) - 4, y + height, 36 + (144 + (GameScreen.lineHeight >> 1)) + 4, y + height, 180,
                y + height + (GameScreen.lineHeight >> 1) + 2 - -6 + 4);
        g.setColor(16730791);
        g.fillTriangle(36 + (144 - (GameScreen.lineHeight >> 1)), y, 36 + (144 + (GameScreen.lineHeight >> 1)), y, 180, y - (GameScreen.lineHeight >> 1) - 2 - 6);
        g.fillTriangle(36 + (144 - (GameScreen.lineHeight >> 1)), y + height, 36 + (144 + (GameScreen.lineHeight >> 1)), y + height, 180,
                y + height + (GameScreen.lineHeight >> 1) + 2 - -6);
        // Border, then fill, extending 5 px beyond the text area, with the border 2 px wider
        // again.
        g.setColor(15662928);
        g.fillRoundRect(29, y - 5 - 2, 302, height + 10 + 4, 25, 25);
        g.setColor(444390);
        g.fillRoundRect(31, y - 5, 298, height + 10, 25, 25);
        // The clip covers the inner 288 px area, so scrolled text is cut at the panel edges. The
        // text starts 2 px inside and is shifted by textScrollY.
        g.setClip(36, y, 288, height);
        BitmapFontRenderer.drawWrappedText(g, 0, singleLine, 38, y + 2 + GameScreen.textScrollY, 284, 30, 0, 0, text.length(), GameScreen.textFirstDraw, false);
        g.setClip(0, 0, 360, 640);
        // The flag is passed to drawWrappedText only on the first paint after a reset.
        if (GameScreen.textFirstDraw) {
            GameScreen.textFirstDraw = false;
        }
    }

    /**
     * Draws a border-and-fill panel that extends 5 px beyond the given rectangle, with a 2 px
     * border ring. Wrapped messages are drawn over it.
     */
    private static void paintRoundBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(15662928);
        g.fillRoundRect(x - 5 - 2, y - 5 - 2, width + 4 + 10, height + 10 + 4, 25, 25);
        g.setColor(444390);
        g.fillRoundRect(x - 5, y - 5, width + 10, height + 10, 25, 25);
    }

    /**
     * Draws a three-row table from y 160: opponent, player, second opponent. With the defaults
     * each row is 427 / 3 = 142 px tall, and the text centres fall at 231, 373 and 515.
     */
    private static void paintStandings(Graphics g) {
        paintHeader(g);
        paintTitleText(g);
        g.setColor(7721983);
        g.fillRect(45, 160, GameScreen.standingsWidth, GameScreen.standingsHeight);
        g.setColor(15662928);
        // The border is drawn as standingsBorder nested rectangles, each inset by one more pixel
        // and shrunk by two.
        for (int i = 0; i < GameScreen.standingsBorder; i++) {
            g.drawRect(i + 45, i + 160, GameScreen.standingsWidth - (i << 1), GameScreen.standingsHeight / 3 - (i << 1));
            g.drawRect(i + 45, 160 + GameScreen.standingsHeight / 3 + i, GameScreen.standingsWidth - (i << 1), GameScreen.standingsHeight / 3 - (i << 1));
            g.drawRect(i + 45, 160 + (GameScreen.standingsHeight / 3 << 1) + i, GameScreen.standingsWidth - (i << 1), GameScreen.standingsHeight / 3 - (i << 1));
        }
        // For language 5, the points and the team name are drawn as separate strings.
        // GameState.language is switched to 0 for the points and back to 5 for each name, so it
        // ends at 5 again.
        if (GameState.language == 5) {
            GameState.language = 0;
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append("pts ").append(MatchState.opponentPoints).append(" ").toString(), 180, 160 + (GameScreen.standingsHeight / 3 >> 1), 10, -1);
            GameState.language = 5;
            BitmapFontRenderer.drawText(g, 0, MatchState.teamNames[MatchState.opponent], 180, 160 + (GameScreen.standingsHeight / 3 >> 1), 6, -1);
            GameState.language = 0;
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append("pts ").append(MatchState.playerPoints).append(" ").toString(), 180, 160 + GameScreen.standingsHeight / 3 + (GameScreen.standingsHeight / 3 >> 1), 10, -1);
            GameState.language = 5;
            BitmapFontRenderer.drawText(g, 0, GameScreen.teamName, 180, 160 + GameScreen.standingsHeight / 3 + (GameScreen.standingsHeight / 3 >> 1), 6, -1);
            GameState.language = 0;
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append("pts ").append(MatchState.secondOpponentPoints).append(" ").toString(), 180, 160 + (GameScreen.standingsHeight / 3 << 1) + (GameScreen.standingsHeight / 3 >> 1), 10, -1);
            GameState.language = 5;
            BitmapFontRenderer.drawText(g, 0, MatchState.teamNames[MatchState.secondOpponent], 180, 160 + (GameScreen.standingsHeight / 3 << 1) + (GameScreen.standingsHeight / 3 >> 1), 6, -1);
        } else {
            // Other languages draw one string per row: name, points, then "pts".
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append(MatchState.teamNames[MatchState.opponent]).append(" ").append(MatchState.opponentPoints).append(" pts").toString(), 180, 160 + (GameScreen.standingsHeight / 3 >> 1), 3, -1);
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append(GameScreen.teamName).append(" ").append(MatchState.playerPoints).append(" pts").toString(), 180, 160 + GameScreen.standingsHeight / 3 + (GameScreen.standingsHeight / 3 >> 1), 3, -1);
            BitmapFontRenderer.drawText(g, 0, new StringBuffer().append(MatchState.teamNames[MatchState.secondOpponent]).append(" ").append(MatchState.secondOpponentPoints).append(" pts").toString(), 180, 160 + (GameScreen.standingsHeight / 3 << 1) + (GameScreen.standingsHeight / 3 >> 1), 3, -1);
        }
        g.drawImage(GameImages.leftSkyImage, 0, 640, 36);
    }

    /**
     * Eases both menu offsets towards 0. Screen 17 uses a gentler 15% step, and every other screen
     * 30%. From -360 at 30%, the value is first raised to -359, and (-359 * 70) / 100 gives -251
     * after the first frame.
     */
    public static void easeMenuSlide() {
        if (GameState.currentScreen == 17) {
            GameScreen.menuSlideX = easeToward(GameScreen.menuSlideX, 0, 15);
            GameScreen.menuSlideX2 = easeToward(GameScreen.menuSlideX2, 0, 15);
            return;
        }
        GameScreen.menuSlideX = easeToward(GameScreen.menuSlideX, 0, 30);
        GameScreen.menuSlideX2 = easeToward(GameScreen.menuSlideX2, 0, 30);
    }

    /**
     * Moves highlightPulse between 0 and 100 in steps of 5, turning at each end, so a full cycle
     * lasts 40 calls.
     */
    public static void pulseHighlight() {
        if (GameScreen.highlightPulse <= 0) {
            GameScreen.pulseFalling = false;
        } else if (GameScreen.highlightPulse >= 100) {
            GameScreen.pulseFalling = true;
        }
        if (GameScreen.pulseFalling) {
            GameScreen.highlightPulse -= 5;
            return;
        }
        GameScreen.highlightPulse += 5;
    }

    /**
     * Returns the point ease percent of the way from from to to. An ease below 0 returns from, and
     * one above 100 returns to. When from is below to it is first raised by one, because integer
     * division would otherwise stall short of the target: 99 towards 100 at 30% stays 99 without
     * the raise and becomes 100 with it. Downward moves truncate towards zero, so they reach
     * targets at or above 0.
     */
    public static int easeToward(int from, int to, int ease) {
        if (ease < 0) {
            return from;
        }
        if (ease > 100) {
            return to;
        }
        if (from < to) {
            from++;
        }
        return (from * (100 - ease) + to * ease) / 100;
    }

    // Rows 1-5 are fixed menu slots; any other value is used directly as the y position
    private static void paintMenuItem(Graphics g, String text, int row, int unused) {
        // The box is the text width plus 15, at least 120. For example, 80 px of text gives 120,
        // and 200 px gives 215.
        GameScreen.itemWidth = BitmapFontRenderer.textWidth(0, text) + 15;
        if (GameScreen.itemWidth < 120) {
            GameScreen.itemWidth = 120;
        }
        // lineHeight is refreshed here, which also updates the hit bands handleTouch tests.
        GameScreen.lineHeight = BitmapFontRenderer.getLineHeight(0);
        // Text wider than the screen switches to a full-width band with the text sliding across at
        // 60 per frameDelta unit in 1/1024 px, advanced once per paint. It restarts after
        // travelling 360 plus the item width.
        if (GameScreen.itemWidth > 360) {
            GameScreen.marqueeActive = true;
            if (GameScreen.marqueeStepPending) {
                GameScreen.marqueeStepPending = false;
                GameScreen.marqueePos += (int) (60L * GameState.frameDelta);
            }
            GameScreen.marqueeX = GameScreen.marqueePos >> 10;
            if (GameScreen.marqueeX > 360 + GameScreen.itemWidth) {
                GameScreen.marqueeX = 0;
                GameScreen.marqueePos = 0;
            }
        } else {
            GameScreen.marqueeActive = false;
        }
        // Rows 1 to 5 sit at y 160, 251, 342, 433 and 524, 91 px apart. Odd rows follow menuSlideX
        // and even rows follow menuSlideX2.
        switch (row) {
            case 1:
                if (GameScreen.marqueeActive) {
                    g.setColor(15662928);
                    g.fillRect(-10, 160 - (GameScreen.lineHeight >> 1) - 2 - 2, 380, GameScreen.lineHeight + 4 + 4);
                    // The selected row (screenState equal to row) takes the pulsing fill instead
                    // of the plain fill.
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRect(0, 160 - (GameScreen.lineHeight >> 1) - 2, 360, GameScreen.lineHeight + 4);
                    // In the band, the text enters from the right edge for most languages and from
                    // the left for language 5. The band does not slide with the menu.
                    if (GameState.language != 5) {
                        BitmapFontRenderer.drawText(g, 0, text, 360 - GameScreen.marqueeX, 161, 6, -1);
                    } else {
                        BitmapFontRenderer.drawText(g, 0, text, GameScreen.marqueeX, 161, 10, -1);
                    }
                } else {
                    g.setColor(15662928);
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX, 160 - (GameScreen.lineHeight >> 1) - 2 - 2, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX, 160 - (GameScreen.lineHeight >> 1) - 2, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                    BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX, 161, 3, -1);
                }
                // The selected row gets arrows 8 px beyond each side of its box, moving with the
                // slide, and the method returns once they are drawn.
                if (GameState.screenState == row) {
                    GameScreen.arrowY = 159;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    return;
                }
                break;
            case 2:
                // Row 2 repeats the row 1 layout at y 251, sliding with menuSlideX2.
                if (GameScreen.marqueeActive) {
                    g.setColor(15662928);
                    g.fillRect(-10, 251 - (GameScreen.lineHeight >> 1) - 2 - 2, 380, GameScreen.lineHeight + 4 + 4);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRect(0, 251 - (GameScreen.lineHeight >> 1) - 2, 360, GameScreen.lineHeight + 4);
                    if (GameState.language != 5) {
                        BitmapFontRenderer.drawText(g, 0, text, 360 - GameScreen.marqueeX, 252, 6, -1);
                    } else {
                        BitmapFontRenderer.drawText(g, 0, text, GameScreen.marqueeX, 252, 10, -1);
                    }
                } else {
                    g.setColor(15662928);
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX2, 251 - (GameScreen.lineHeight >> 1) - 2 - 2, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX2, 251 - (GameScreen.lineHeight >> 1) - 2, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                    BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX2, 252, 3, -1);
                }
                if (GameState.screenState == row) {
                    GameScreen.arrowY = 250;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX2;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX2;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    return;
                }
                break;
            case 3:
                // Row 3 repeats the layout at y 342 with menuSlideX.
                if (GameScreen.marqueeActive) {
                    g.setColor(15662928);
                    g.fillRect(-10, 342 - (GameScreen.lineHeight >> 1) - 2 - 2, 380, GameScreen.lineHeight + 4 + 4);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRect(0, 342 - (GameScreen.lineHeight >> 1) - 2, 360, GameScreen.lineHeight + 4);
                    if (GameState.language != 5) {
                        BitmapFontRenderer.drawText(g, 0, text, 360 - GameScreen.marqueeX, 343, 6, -1);
                    } else {
                        BitmapFontRenderer.drawText(g, 0, text, GameScreen.marqueeX, 343, 10, -1);
                    }
                } else {
                    g.setColor(15662928);
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX, 342 - (GameScreen.lineHeight >> 1) - 2 - 2, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX, 342 - (GameScreen.lineHeight >> 1) - 2, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                    BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX, 343, 3, -1);
                }
                if (GameState.screenState == row) {
                    GameScreen.arrowY = 341;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    return;
                }
                break;
            case 4:
                // Row 4 repeats the layout at y 433 with menuSlideX2.
                if (GameScreen.marqueeActive) {
                    g.setColor(15662928);
                    g.fillRect(-10, 433 - (GameScreen.lineHeight >> 1) - 2 - 2, 380, GameScreen.lineHeight + 4 + 4);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRect(0, 433 - (GameScreen.lineHeight >> 1) - 2, 360, GameScreen.lineHeight + 4);
                    if (GameState.language != 5) {
                        BitmapFontRenderer.drawText(g, 0, text, 360 - GameScreen.marqueeX, 434, 6, -1);
                    } else {
                        BitmapFontRenderer.drawText(g, 0, text, GameScreen.marqueeX, 434, 10, -1);
                    }
                } else {
                    g.setColor(15662928);
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX2, 433 - (GameScreen.lineHeight >> 1) - 2 - 2, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX2, 433 - (GameScreen.lineHeight >> 1) - 2, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                    BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX2, 434, 3, -1);
                }
                if (GameState.screenState == row) {
                    GameScreen.arrowY = 432;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX2;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX2;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    return;
                }
                break;
            case 5:
                // Row 5 repeats the layout at y 524 with menuSlideX.
                if (GameScreen.marqueeActive) {
                    g.setColor(15662928);
                    g.fillRect(-10, 524 - (GameScreen.lineHeight >> 1) - 2 - 2, 380, GameScreen.lineHeight + 4 + 4);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRect(0, 524 - (GameScreen.lineHeight >> 1) - 2, 360, GameScreen.lineHeight + 4);
                    if (GameState.language != 5) {
                        BitmapFontRenderer.drawText(g, 0, text, 360 - GameScreen.marqueeX, 525, 6, -1);
                    } else {
                        BitmapFontRenderer.drawText(g, 0, text, GameScreen.marqueeX, 525, 10, -1);
                    }
                } else {
                    g.setColor(15662928);
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX, 524 - (GameScreen.lineHeight >> 1) - 2 - 2, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                    if (GameState.screenState == row) {
                        g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                    } else {
                        g.setColor(444390);
                    }
                    g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX, 524 - (GameScreen.lineHeight >> 1) - 2, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                    BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX, 525, 3, -1);
                }
                if (GameState.screenState == row) {
                    GameScreen.arrowY = 523;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    return;
                }
                break;
            default:
                // Any other row value is used as the centre y itself. This form adds shakeX and
                // shakeY to the box and text but not to the arrows, and it has no marquee band.
                g.setColor(15662928);
                g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) - 2 + GameScreen.menuSlideX + GameScreen.shakeX, row - (GameScreen.lineHeight >> 1) - 2 - 2 + GameScreen.shakeY, GameScreen.itemWidth + 4, GameScreen.lineHeight + 4 + 4, 25, 25);
                if (GameState.screenState == row) {
                    g.setColor(8, 109 + GameScreen.highlightPulse, 139 + GameScreen.highlightPulse);
                } else {
                    g.setColor(444390);
                }
                g.fillRoundRect(180 - (GameScreen.itemWidth >> 1) + GameScreen.menuSlideX + GameScreen.shakeX, row - (GameScreen.lineHeight >> 1) - 2 + GameScreen.shakeY, GameScreen.itemWidth, GameScreen.lineHeight + 4, 25, 25);
                BitmapFontRenderer.drawText(g, 0, text, 180 + GameScreen.menuSlideX + GameScreen.shakeX, row + 1 + GameScreen.shakeY, 3, -1);
                if (GameState.screenState == row) {
                    GameScreen.arrowY = row - 1;
                    GameScreen.arrowLeftX = 180 - (GameScreen.itemWidth >> 1) - 2 - 6 + GameScreen.menuSlideX;
                    GameScreen.arrowRightX = 180 + (GameScreen.itemWidth >> 1) + 2 - -6 + GameScreen.menuSlideX;
                    g.setColor(15728466);
                    g.fillTriangle(GameScreen.arrowLeftX + 4, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1) - 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.fillTriangle(GameScreen.arrowRightX - 4, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY + (GameScreen.lineHeight >> 1) + 4, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1) + 2, GameScreen.arrowY - (GameScreen.lineHeight >> 1) - 4);
                    g.setColor(16730791);
                    g.fillTriangle(GameScreen.arrowLeftX, GameScreen.arrowY, GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowLeftX - (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                    g.fillTriangle(GameScreen.arrowRightX, GameScreen.arrowY, GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY + (GameScreen.lineHeight >> 1), GameScreen.arrowRightX + (GameScreen.lineHeight >> 1), GameScreen.arrowY - (GameScreen.lineHeight >> 1));
                }
                break;
        }
    }

    /**
     * Steps the carousel for screens 13 and 14. A spin eases wheelX out to one side, with an extra
     * 1 px per frame: easing towards the negative wheelLeftX truncates towards zero and would stop
     * at -179. On arrival the item jumps to the opposite side and settles to the centre, while the
     * selection changes by one with wrap-around.
     */
    private static void updateWheel() {
        if (GameScreen.wheelSpinRight) {
            if (GameScreen.wheelX > GameScreen.wheelLeftX) {
                // Tracing from 180 towards -180 at 30%: (180 * 70 - 180 * 30) / 100 = 72, minus 1
                // gives 71.
                GameScreen.wheelX = easeToward(GameScreen.wheelX, GameScreen.wheelLeftX, 30) - 1;
            } else if (GameScreen.wheelX <= GameScreen.wheelLeftX) {
                GameScreen.wheelX = GameScreen.wheelRightX;
                GameScreen.wheelSpinRight = false;
                GameScreen.wheelSettling = true;
                // Screen 13 cycles the team index 0..11 and loads that team's body image. Screen
                // 14 cycles screenState over the palette length.
                if (GameState.currentScreen == 13) {
                    if (MatchState.selected == 11) {
                        MatchState.selected = 0;
                    } else {
                        MatchState.selected++;
                    }
                    GameImages.loadBodyImage(0, MatchState.selected);
                } else if (GameState.currentScreen == 14) {
                    if (GameState.screenState == (byte) (Palette.colors.length - 1)) {
                        GameState.screenState = 0;
                    } else {
                        GameState.screenState++;
                    }
                }
            }
        } else if (GameScreen.wheelSpinLeft) {
            if (GameScreen.wheelX < GameScreen.wheelRightX) {
                // The mirror case: easing towards the positive wheelRightX, with 1 px added so it
                // reaches 540 exactly.
                GameScreen.wheelX = easeToward(GameScreen.wheelX, GameScreen.wheelRightX, 30) + 1;
            } else if (GameScreen.wheelX >= GameScreen.wheelRightX) {
                GameScreen.wheelX = GameScreen.wheelLeftX;
                GameScreen.wheelSpinLeft = false;
                GameScreen.wheelSettling = true;
                if (GameState.currentScreen == 13) {
                    if (MatchState.selected == 0) {
                        MatchState.selected = 11;
                    } else {
                        MatchState.selected--;
                    }
                    GameImages.loadBodyImage(0, MatchState.selected);
                } else if (GameState.currentScreen == 14) {
                    if (GameState.screenState == 0) {
                        GameState.screenState = (byte) (Palette.colors.length - 1);
                    } else {
                        GameState.screenState--;
                    }
                }
            }
        }
        // Settling eases towards the centre and then nudges by one pixel to get past truncation.
        // The flag clears only when wheelX equals wheelCenterX exactly; until then, new left and
        // right presses are refused.
        if (GameScreen.wheelSettling) {
            GameScreen.wheelX = easeToward(GameScreen.wheelX, GameScreen.wheelCenterX, 30);
            if (GameScreen.wheelX < GameScreen.wheelCenterX) {
                GameScreen.wheelX++;
            }
            if (GameScreen.wheelX > GameScreen.wheelCenterX) {
                GameScreen.wheelX--;
                return;
            }
            if (GameScreen.wheelX == GameScreen.wheelCenterX) {
                GameScreen.wheelSettling = false;
            }
        }
    }

    /**
     * For team index 0..11, sets the player figure, takes the name from texts[17 + index] and
     * eases the map marker 30% per frame towards a fixed point. For example, team 5 heads for
     * (294, 80) with figure 4. Any other index changes nothing.
     */
    private static void loadTeamInfo() {
        switch (MatchState.selected) {
            case 0:
                GameScreen.playerImageIndex = 2;
                GameScreen.teamName = GameState.texts[17];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 171, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 78, 30);
                return;
            case 1:
                GameScreen.playerImageIndex = 0;
                GameScreen.teamName = GameState.texts[18];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 173, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 65, 30);
                return;
            case 2:
                GameScreen.playerImageIndex = 2;
                GameScreen.teamName = GameState.texts[19];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 119, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 131, 30);
                return;
            case 3:
                GameScreen.playerImageIndex = 0;
                GameScreen.teamName = GameState.texts[20];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 176, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 73, 30);
                return;
            case 4:
                GameScreen.playerImageIndex = 2;
                GameScreen.teamName = GameState.texts[21];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 88, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 90, 30);
                return;
            case 5:
                GameScreen.playerImageIndex = 4;
                GameScreen.teamName = GameState.texts[22];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 294, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 80, 30);
                return;
            case 6:
                GameScreen.playerImageIndex = 2;
                GameScreen.teamName = GameState.texts[23];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 180, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 75, 30);
                return;
            case 7:
                GameScreen.playerImageIndex = 1;
                GameScreen.teamName = GameState.texts[24];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 188, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 105, 30);
                return;
            case 8:
                GameScreen.playerImageIndex = 3;
                GameScreen.teamName = GameState.texts[25];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 279, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 110, 30);
                return;
            case 9:
                GameScreen.playerImageIndex = 0;
                GameScreen.teamName = GameState.texts[26];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 180, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 71, 30);
                return;
            case 10:
                GameScreen.playerImageIndex = 3;
                GameScreen.teamName = GameState.texts[27];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 132, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 112, 30);
                return;
            case 11:
                GameScreen.playerImageIndex = 2;
                GameScreen.teamName = GameState.texts[28];
                GameScreen.mapMarkerX = easeToward(GameScreen.mapMarkerX, 167, 30);
                GameScreen.mapMarkerY = easeToward(GameScreen.mapMarkerY, 78, 30);
                break;
            default:
                break;
        }
    }

    /**
     * Paints the background image when it has loaded. Otherwise it fills flat on screen 17, draws
     * a gradient on screen 5, and draws the reversed gradient everywhere else.
     */
    private static void paintHeader(Graphics g) {
        if (GameImages.backgroundImage != null) {
            g.drawImage(GameImages.backgroundImage, 0, 0, 20);
        } else if (GameState.currentScreen == 17) {
            g.setColor(5263440);
            g.fillRect(0, 0, 360, 640);
        } else if (GameState.currentScreen == 5) {
            paintGradient(g, 6314239, 5824255, 0, 0, 360, 640, 30);
        } else {
            paintGradient(g, 5824255, 6314239, 0, 0, 360, 640, 30);
        }
    }

    /**
     * Opens the match banner. The black bar grows from the middle to span y 91 to 546, while two
     * 10 px bars move to 91 and 539. The menu slide starts only once the black bar reaches its
     * full 455 px, and the flags and names glide in at 60% per frame only once that slide is done.
     */
    private static void easeBanner() {
        GameScreen.topBarY = easeToward(GameScreen.topBarY, 91, 24);
        GameScreen.topBarHeight = easeToward(GameScreen.topBarHeight, 455, 26);
        GameScreen.midBarY = easeToward(GameScreen.midBarY, 91, 24);
        GameScreen.bottomBarY = easeToward(GameScreen.bottomBarY, 539, 24);
        GameScreen.barHeight = easeToward(GameScreen.barHeight, 10, 24);
        if (GameScreen.topBarHeight >= 455) {
            easeMenuSlide();
            if (GameScreen.menuSlideX == 0) {
                // Tracing homeFlagX from -36 towards 324 at 60%: it is first raised to -35, then
                // (-35 * 40 + 324 * 60) / 100 = 180.
                GameScreen.homeFlagX = easeToward(GameScreen.homeFlagX, 324, 60);
                GameScreen.awayFlagX = easeToward(GameScreen.awayFlagX, 36, 60);
                GameScreen.homeTextX = easeToward(GameScreen.homeTextX, 180, 60);
                GameScreen.awayTextX = easeToward(GameScreen.awayTextX, 180, 60);
            }
        }
    }

    // Draws three jagged lightning lines across the screen around the given y
    public static void paintWaves(Graphics g, int x, int y, int endX, int segments, int amplitude, int color1, int color2) {
        // Vibrates once each time vibratePending is armed, even though the waves repaint every
        // frame.
        if (GameScreen.vibratePending) {
            GameState.vibrate(2000);
            GameScreen.vibratePending = false;
        }
        // The first line uses a fixed colour; the other two use the caller's colours.
        GameScreen.waveColors[0] = 15529983;
        GameScreen.waveColors[1] = color1;
        GameScreen.waveColors[2] = color2;
        // Each piece is the span divided by segments wide, but segments + 2 pieces are drawn. At
        // 360 / 7 = 51, seven pieces would reach only 357, so the extra two carry the line across
        // the whole width.
        int xStep = (endX - x) / segments;
        for (int line = 0; line < 3; line++) {
            g.setColor(GameScreen.waveColors[line]);
            int x1 = x;
            int x2 = x + xStep;
            // Each vertex is a random y from randomBetween(y - amplitude, y + amplitude).
            // Consecutive pieces share their end points, so the line is continuous. The line index
            // shifts each copy down by 0, 1 or 2 px.
            int y1 = GameState.randomBetween(y - amplitude, y + amplitude);
            int y2 = GameState.randomBetween(y - amplitude, y + amplitude);
            for (int i = 0; i <= segments + 1; i++) {
                g.drawLine(x1, y1 + line, x2, y2 + line);
                x1 = x2;
                x2 += xStep;
                y1 = y2;
                y2 = GameState.randomBetween(y - amplitude, y + amplitude);
            }
        }
    }

    /**
     * Returns 0 for a max of 0 or less without calling nextRandom; otherwise it returns
     * nextRandom(max). The boolean is ignored.
     */
    private static int pickRandom(int max, boolean unused) {
        if (max <= 0) {
            return 0;
        }
        return GameState.nextRandom(max);
    }

    // Fills the whole screen with a 30-band vertical gradient; only the colours are taken from the arguments
    private static void paintGradient(Graphics g, int c1, int c2, int x, int y, int w, int h, int steps) {
        // Each colour is split into red, green and blue channels.
        int[] rgb1 = {(c1 >> 16) & 255, (c1 >> 8) & 255, c1 & 255};
        int[] rgb2 = {(c2 >> 16) & 255, (c2 >> 8) & 255, c2 & 255};
        // The per-band channel steps are kept in 16.16 fixed point over 30 bands. For example, a
        // channel going from 0 to 60 steps by 2 << 16, so band i gets 2 * i.
        int[] dRGB = {((rgb2[0] - rgb1[0]) << 16) / 30, ((rgb2[1] - rgb1[1]) << 16) / 30, ((rgb2[2] - rgb1[2]) << 16) / 30};
        for (int i = 0; i < 30; i++) {
            int r = rgb1[0] + ((i * dRGB[0]) >> 16);
            g.setColor(r << 16 | (rgb1[1] + ((i * dRGB[1]) >> 16)) << 8 | (rgb1[2] + ((i * dRGB[2]) >> 16)));
            // Bands are 21 px tall, and the last one is 51 px, so 29 * 21 + 51 = 660 covers the
            // full 640 px height.
            if (i != 29) {
                g.fillRect(0, 0 + i * 21, 360, 21);
            } else {
                g.fillRect(0, 0 + i * 21, 360, 51);
            }
        }
    }
}
