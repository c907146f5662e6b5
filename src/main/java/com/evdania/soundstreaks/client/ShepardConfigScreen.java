/*
 * Builds a scrollable settings panel that edits a working copy of ClientConfig values and writes
 * them back only when m_7379_ runs saveValues. m_7856_ copies the config into fields and text
 * boxes and registers each panel widget through addScrolling. updateLayout stacks rows at virtual
 * positions sized by their wrapped descriptions, places widgets at those positions minus
 * scrollOffset, and hides any that fall outside the viewport. The sound search box feeds a
 * suggestion popup from SoundListHelper.suggestions, and the click, wheel, Tab and Enter handlers
 * share suggestionScroll and selectedSuggestionIndex. Each frame relayouts before drawing, so
 * labels and widgets use the same offset.
 */
package com.evdania.soundstreaks.client;

import com.evdania.soundstreaks.config.ClientConfig;
import com.evdania.soundstreaks.sound.SoundListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps the parent screen to return to and every layout coordinate as fields recomputed by
 * updateLayout; fields ending in Y are virtual positions, measured before scrollOffset is
 * subtracted.
 */
public final class ShepardConfigScreen extends Screen {
    /**
     * Panel width limits. updateLayout lets the panel shrink below MIN_PANEL_WIDTH when the window
     * width minus both margins is narrower than 420.
     */
    private static final int MIN_PANEL_WIDTH = 420;
    private static final int MAX_PANEL_WIDTH = 920;
    /**
     * Range for the right-hand control column: a third of the content width clamped to these, or
     * capped at 140 instead when the content is under 530 pixels wide.
     */
    private static final int CONTROL_WIDTH_MAX = 170;
    private static final int CONTROL_WIDTH_MIN = 96;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * One popup row is 14 pixels and at most 9 rows are drawn, so the popup is at most 9 * 14 + 4
     * = 130 pixels tall.
     */
    private static final int SUGGESTION_HEIGHT = 14;
    private static final int VISIBLE_SUGGESTIONS = 9;

    /**
     * Screen shown again by m_7379_ after the values are saved.
     */
    private final Screen parent;

    /**
     * Working copies of the toggle settings, loaded in m_7856_; the button lambdas flip these, and
     * only saveValues writes them to ClientConfig.
     */
    private boolean enableMod;
    private boolean debugOverlay;
    private boolean cycleAfterMaxPitch;
    private boolean removeOriginalRandomPitch;
    private ClientConfig.PitchMode pitchMode;
    /**
     * Lower-cased ids of categories turned off; config entries differing only in case collapse
     * into one entry here.
     */
    private final Set<String> disabledCategories = new HashSet<>();

    private Button enableButton;
    private Button debugButton;
    private Button pitchModeButton;
    private Button cycleAfterMaxButton;
    private Button removeOriginalRandomPitchButton;

    private EditBox repeatWindowBox;
    private EditBox minRepeatsBox;
    private EditBox pitchStepBox;
    private EditBox maxPitchBox;
    private EditBox randomMinPitchBox;
    private EditBox randomMaxPitchBox;
    private EditBox soundSearchBox;
    private EditBox includedSoundsBox;
    private EditBox excludedSoundsBox;

    private Button playButton;
    private Button addIncludedButton;
    private Button addExcludedButton;
    /**
     * Keyed by category id so updateLayout can place the buttons in CATEGORY_IDS order.
     */
    private final Map<String, Button> categoryButtons = new HashMap<>();
    /**
     * Every widget that moves with scrollOffset, walked by applyScrollVisibility. The done button
     * is kept out of it so it stays fixed at the bottom of the screen.
     */
    private final List<AbstractWidget> scrollingWidgets = new ArrayList<>();
    private Button doneButton;

    /**
     * Popup state: suggestions holds the matches for the search text, suggestionScroll the index
     * of the first drawn row, and selectedSuggestionIndex the highlighted absolute index, or -1
     * for none.
     */
    private List<String> suggestions = List.of();
    /**
     * Sound id picked from the popup or typed; currentSoundId prefers it whenever it names an
     * existing sound.
     */
    private String selectedSound = "";
    private int suggestionScroll;
    private int selectedSuggestionIndex = -1;

    /**
     * Popup geometry from updateLayout. suggestionTopVirtual is unscrolled, so the popup's screen
     * top is it minus scrollOffset.
     */
    private int suggestionLeft;
    private int suggestionTopVirtual;
    private int suggestionWidth;
    /**
     * scrollOffset stays between 0 and maxScroll. contentHeight is the virtual y of the bottom of
     * the last section, not a height measured from viewportTop.
     */
    private int scrollOffset;
    private int maxScroll;
    private int contentHeight;

    /**
     * Screen-space panel rectangle and column positions; viewportTop and viewportBottom bound
     * where scrolled content may be drawn.
     */
    private int panelLeft;
    private int panelRight;
    private int panelTop;
    private int panelBottom;
    private int contentLeft;
    private int contentRight;
    private int labelWidth;
    private int controlX;
    private int controlWidth;
    private int viewportTop;
    private int viewportBottom;

    /**
     * Virtual top of each setting row or section, set by updateLayout and reused by m_88315_ so
     * labels line up with their widgets.
     */
    private int enableY;
    private int pitchModeY;
    private int repeatWindowY;
    private int minRepeatsY;
    private int pitchStepY;
    private int maxPitchY;
    private int cycleAfterMaxY;
    private int removeOriginalRandomPitchY;
    private int randomMinPitchY;
    private int randomMaxPitchY;
    private int debugY;
    private int categoriesY;
    private int soundSearchY;
    private int includedY;
    private int excludedY;

    public ShepardConfigScreen(Screen parent) {
        super(Component.m_237115_("shepard_sound_streaks.configuration.title"));
        this.parent = parent;
    }

    /**
     * Clears both widget collections first so a repeat call leaves no stale entries, then copies
     * each setting into a working field or box. Widgets are created at 0,0 because updateLayout
     * places them. It ends with updateLayout(true), updateSuggestions and updateSoundButtons, so
     * popup and button states match the loaded values before the first frame.
     */
    @Override
    protected void m_7856_() {
        this.scrollingWidgets.clear();
        this.categoryButtons.clear();

        this.enableMod = ClientConfig.ENABLE_MOD.get();
        this.debugOverlay = ClientConfig.DEBUG_SOUND_OVERLAY.get();
        this.cycleAfterMaxPitch = ClientConfig.CYCLE_AFTER_MAX_PITCH.get();
        this.removeOriginalRandomPitch = ClientConfig.REMOVE_ORIGINAL_RANDOM_PITCH.get();
        this.pitchMode = ClientConfig.PITCH_MODE.get();

        this.disabledCategories.clear();
        // Lower-cased on the way in, the same form toggleCategory stores.
        for (String category : ClientConfig.DISABLED_CATEGORIES.get()) {
            this.disabledCategories.add(category.toLowerCase(Locale.ROOT));
        }

        // Each toggle lambda flips its working field and hands the button a label built from the
        // new value; the config itself is untouched until saveValues.
        this.enableButton = addScrolling(Button.m_253074_(booleanText(this.enableMod), btn -> {
            this.enableMod = !this.enableMod;
            btn.m_93666_(booleanText(this.enableMod));
        }).m_252987_(0, 0, 120, BUTTON_HEIGHT).m_253136_());

        // Alternates between RISING and RANDOM; any other value, including null, becomes RISING on
        // the next press.
        this.pitchModeButton = addScrolling(Button.m_253074_(pitchModeText(this.pitchMode), btn -> {
            this.pitchMode = this.pitchMode == ClientConfig.PitchMode.RISING
                    ? ClientConfig.PitchMode.RANDOM
                    : ClientConfig.PitchMode.RISING;
            btn.m_93666_(pitchModeText(this.pitchMode));
        }).m_252987_(0, 0, 120, BUTTON_HEIGHT).m_253136_());

        // Integer settings are shown with String.valueOf, doubles through trimDouble, so a whole
        // number such as 2.0 appears as 2.
        this.repeatWindowBox = addScrolling(numberBox(String.valueOf(ClientConfig.REPEAT_WINDOW_MS.get())));
        this.minRepeatsBox = addScrolling(numberBox(String.valueOf(ClientConfig.MIN_REPEATS_FOR_PITCH.get())));

        this.pitchStepBox = addScrolling(numberBox(trimDouble(ClientConfig.PITCH_STEP_PER_REPEAT.get())));
        this.maxPitchBox = addScrolling(numberBox(trimDouble(ClientConfig.MAX_PITCH_MULTIPLIER.get())));

        this.removeOriginalRandomPitchButton = addScrolling(Button.m_253074_(booleanText(this.removeOriginalRandomPitch), btn -> {
            this.removeOriginalRandomPitch = !this.removeOriginalRandomPitch;
            btn.m_93666_(booleanText(this.removeOriginalRandomPitch));
        }).m_252987_(0, 0, 120, BUTTON_HEIGHT).m_253136_());

        this.cycleAfterMaxButton = addScrolling(Button.m_253074_(booleanText(this.cycleAfterMaxPitch), btn -> {
            this.cycleAfterMaxPitch = !this.cycleAfterMaxPitch;
            btn.m_93666_(booleanText(this.cycleAfterMaxPitch));
        }).m_252987_(0, 0, 120, BUTTON_HEIGHT).m_253136_());

        this.randomMinPitchBox = addScrolling(numberBox(trimDouble(ClientConfig.RANDOM_MIN_PITCH_MULTIPLIER.get())));
        this.randomMaxPitchBox = addScrolling(numberBox(trimDouble(ClientConfig.RANDOM_MAX_PITCH_MULTIPLIER.get())));

        this.debugButton = addScrolling(Button.m_253074_(booleanText(this.debugOverlay), btn -> {
            this.debugOverlay = !this.debugOverlay;
            btn.m_93666_(booleanText(this.debugOverlay));
        }).m_252987_(0, 0, 120, BUTTON_HEIGHT).m_253136_());

        // One button per CATEGORY_IDS entry, each lambda closing over its own id; the map keeps
        // them for the grid placement in updateLayout.
        for (String category : SoundListHelper.CATEGORY_IDS) {
            Button button = Button.m_253074_(categoryButtonText(category), b -> this.toggleCategory(category))
                    .m_252987_(0, 0, 120, BUTTON_HEIGHT)
                    .m_253136_();
            this.categoryButtons.put(category, button);
            addScrolling(button);
        }

        this.soundSearchBox = new EditBox(this.f_96547_, 0, 0, 220, BUTTON_HEIGHT,
                Component.m_237115_("shepard_sound_streaks.configuration.sound_search"));
        this.soundSearchBox.m_94199_(160);
        this.soundSearchBox.m_94144_("");
        this.soundSearchBox.m_257771_(Component.m_237115_("shepard_sound_streaks.configuration.sound_search.hint"));
        // Any text change makes the trimmed text the selected sound, returns the popup to its
        // first row with nothing highlighted, and refreshes both the suggestions and the action
        // buttons.
        this.soundSearchBox.m_94151_(text -> {
            this.selectedSound = text.trim();
            this.suggestionScroll = 0;
            this.selectedSuggestionIndex = -1;
            this.updateSuggestions();
            this.updateSoundButtons();
        });
        addScrolling(this.soundSearchBox);

        this.playButton = addScrolling(Button.m_253074_(Component.m_237115_("shepard_sound_streaks.configuration.play_sound"),
                btn -> this.playSelectedSound()).m_252987_(0, 0, 70, BUTTON_HEIGHT).m_253136_());
        this.addIncludedButton = addScrolling(Button.m_253074_(Component.m_237115_("shepard_sound_streaks.configuration.add_included"),
                btn -> this.addSelectedToIncluded()).m_252987_(0, 0, 86, BUTTON_HEIGHT).m_253136_());
        this.addExcludedButton = addScrolling(Button.m_253074_(Component.m_237115_("shepard_sound_streaks.configuration.add_excluded"),
                btn -> this.addSelectedToExcluded()).m_252987_(0, 0, 88, BUTTON_HEIGHT).m_253136_());

        // The lists are shown as one string from SoundListHelper.joinList; saveValues splits the
        // text back with parseList.
        this.includedSoundsBox = addScrolling(listBox(SoundListHelper.joinList(ClientConfig.INCLUDED_SOUNDS.get())));
        this.excludedSoundsBox = addScrolling(listBox(SoundListHelper.joinList(ClientConfig.EXCLUDED_SOUNDS.get())));

        // Registered directly rather than through addScrolling, so scrolling never moves or hides
        // it; its y stays at least 4 pixels from the top on very short windows.
        this.doneButton = Button.m_253074_(Component.m_237115_("gui.done"), btn -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, Math.max(4, this.f_96544_ - 26), 100, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(this.doneButton);

        // Runs after every widget exists; placeWidget skips null widgets, and any widget missing
        // here would stay at 0,0.
        this.updateLayout(true);
        this.updateSuggestions();
        this.updateSoundButtons();
    }

    /**
     * Records the widget for scroll visibility and registers it with the screen, returning it so
     * creation and assignment fit in one expression.
     */
    private <T extends AbstractWidget> T addScrolling(T widget) {
        this.scrollingWidgets.add(widget);
        this.m_142416_(widget);
        return widget;
    }

    /**
     * Up to 16 characters with no digit filter; saveValues falls back to the current config value
     * when the text does not parse.
     */
    private EditBox numberBox(String value) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 120, BUTTON_HEIGHT, Component.m_237119_());
        box.m_94199_(16);
        box.m_94144_(value);
        return box;
    }

    /**
     * A 4096-character limit so long joined lists of sound ids fit in one box.
     */
    private EditBox listBox(String value) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 220, BUTTON_HEIGHT, Component.m_237119_());
        box.m_94199_(4096);
        box.m_94144_(value);
        return box;
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        // Only the size changes: running init again would reload the working values from the
        // config and drop unsaved edits. Relayout with clamping, because the viewport may now be
        // taller and maxScroll smaller than the current offset.
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.updateLayout(true);
    }

    /**
     * Recomputes all geometry from the current size and scrollOffset. Rows stack by adding each
     * row height to a running y, so adding or moving a setting means changing its settingRowHeight
     * step, its placeWidget call and its renderSettingText call together.
     */
    private void updateLayout(boolean clampScroll) {
        // Margin is width / 38 kept between 6 and 18: a width of 854 gives 22, clamped to 18.
        int outerMargin = Math.max(6, Math.min(18, this.f_96543_ / 38));
        int wantedWidth = Math.min(MAX_PANEL_WIDTH, this.f_96543_ - outerMargin * 2);
        // The panel takes all the space up to 920 pixels. Example: width 854 leaves 818, so the
        // panel is 818 wide and runs from 18 to 836; below 420 of space the panel is simply that
        // space.
        int panelWidth = Math.max(Math.min(this.f_96543_ - outerMargin * 2, MIN_PANEL_WIDTH), wantedWidth);
        if (panelWidth > this.f_96543_ - outerMargin * 2) {
            panelWidth = Math.max(1, this.f_96543_ - outerMargin * 2);
        }

        this.panelLeft = Math.max(outerMargin, (this.f_96543_ - panelWidth) / 2);
        this.panelRight = Math.min(this.f_96543_ - outerMargin, this.panelLeft + panelWidth);
        // panelTop is height / 18 kept between 6 and 30; panelBottom leaves 32 pixels for the done
        // button but stays at least 80 below the top.
        this.panelTop = Math.max(6, Math.min(30, this.f_96544_ / 18));
        this.panelBottom = Math.max(this.panelTop + 80, this.f_96544_ - 32);

        this.contentLeft = this.panelLeft + 14;
        this.contentRight = this.panelRight - 14;
        int contentWidth = Math.max(1, this.contentRight - this.contentLeft);

        // With contentWidth 790 (818 minus 2 * 14), 790 / 3 = 263 is capped to 170, labels get 790
        // - 170 - 20 = 600, and controls start at 32 + 600 + 12 = 644, ending at 814, inside
        // contentRight 822.
        this.controlWidth = clampInt(Math.min(CONTROL_WIDTH_MAX, contentWidth / 3), CONTROL_WIDTH_MIN, CONTROL_WIDTH_MAX);
        this.labelWidth = Math.max(120, contentWidth - this.controlWidth - 20);
        if (contentWidth < 530) {
            this.controlWidth = Math.max(CONTROL_WIDTH_MIN, Math.min(140, contentWidth / 3));
            this.labelWidth = Math.max(120, contentWidth - this.controlWidth - 12);
        }
        this.controlX = this.contentLeft + this.labelWidth + 12;

        // Scrolled content lives between 30 pixels below the panel top, which leaves room for the
        // title, and 8 pixels above the panel bottom.
        this.viewportTop = this.panelTop + 30;
        this.viewportBottom = this.panelBottom - 8;

        // Each row's height depends on its description wrapped at labelWidth, so labelWidth must
        // be set before these steps.
        int y = this.viewportTop + 8;
        this.enableY = y;
        y += settingRowHeight("enable_mod");
        this.pitchModeY = y;
        y += settingRowHeight("pitch_mode");
        this.repeatWindowY = y;
        y += settingRowHeight("repeat_window_ms");
        this.minRepeatsY = y;
        y += settingRowHeight("min_repeats_for_pitch");
        this.pitchStepY = y;
        y += settingRowHeight("pitch_step_per_repeat");
        this.maxPitchY = y;
        y += settingRowHeight("max_pitch_multiplier");
        this.removeOriginalRandomPitchY = y;
        y += settingRowHeight("remove_original_random_pitch");
        this.cycleAfterMaxY = y;
        y += settingRowHeight("cycle_after_max_pitch");
        this.randomMinPitchY = y;
        y += settingRowHeight("random_min_pitch_multiplier");
        this.randomMaxPitchY = y;
        y += settingRowHeight("random_max_pitch_multiplier");
        this.debugY = y;
        // The extra 10 pixels separate the last setting row from the categories section.
        y += settingRowHeight("debug_sound_overlay") + 10;

        // Controls sit 1 pixel below their row's virtual top, level with the label drawn 2 pixels
        // down.
        placeWidget(this.enableButton, this.controlX, this.enableY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.pitchModeButton, this.controlX, this.pitchModeY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.repeatWindowBox, this.controlX, this.repeatWindowY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.minRepeatsBox, this.controlX, this.minRepeatsY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.pitchStepBox, this.controlX, this.pitchStepY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.maxPitchBox, this.controlX, this.maxPitchY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.removeOriginalRandomPitchButton, this.controlX, this.removeOriginalRandomPitchY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.cycleAfterMaxButton, this.controlX, this.cycleAfterMaxY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.randomMinPitchBox, this.controlX, this.randomMinPitchY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.randomMaxPitchBox, this.controlX, this.randomMaxPitchY + 1, this.controlWidth, BUTTON_HEIGHT);
        placeWidget(this.debugButton, this.controlX, this.debugY + 1, this.controlWidth, BUTTON_HEIGHT);

        this.categoriesY = y;
        // Section layout: a 15-pixel header, the description wrapped at no more than 620 pixels
        // (the width m_88315_ draws it with), then 8 pixels before the first button row.
        int categoriesDescH = wrapHeight(Component.m_237115_("shepard_sound_streaks.configuration.categories.desc"), Math.min(contentWidth, 620));
        // One column per 150 pixels, clamped to 1..4: 790 / 150 = 5 becomes 4. Rows round up, so
        // for example 9 ids in 4 columns need 3 rows.
        int categoryColumns = clampInt(contentWidth / 150, 1, 4);
        int categoryRows = (SoundListHelper.CATEGORY_IDS.length + categoryColumns - 1) / categoryColumns;
        int categoryStart = this.categoriesY + 15 + categoriesDescH + 8;
        int categoryGap = 6;
        // Columns share the width minus the gaps: (790 - 3 * 6) / 4 = 193 pixels each, never below
        // 82.
        int categoryButtonW = Math.max(82, (contentWidth - categoryGap * (categoryColumns - 1)) / categoryColumns);

        int column = 0;
        int row = 0;
        // Fills left to right and wraps after categoryColumns buttons, 26 pixels per row; an id
        // with no button still advances the grid, so later buttons keep their slots.
        for (String category : SoundListHelper.CATEGORY_IDS) {
            Button button = categoryButtons.get(category);
            if (button != null) {
                placeWidget(button, this.contentLeft + column * (categoryButtonW + categoryGap), categoryStart + row * 26,
                        categoryButtonW, BUTTON_HEIGHT);
            }
            column++;
            if (column >= categoryColumns) {
                column = 0;
                row++;
            }
        }
        // The section ends 16 pixels below the last category row.
        y = categoryStart + categoryRows * 26 + 16;

        this.soundSearchY = y;
        int searchDescH = wrapHeight(Component.m_237115_("shepard_sound_streaks.configuration.sound_search.desc"), Math.min(contentWidth, 680));
        int searchInputY = this.soundSearchY + 15 + searchDescH + 8;

        int buttonGap = 6;
        int playW = 64;
        int allowW = 78;
        int excludeW = 82;
        int buttonTotal = playW + allowW + excludeW + buttonGap * 3;
        // At 560 pixels or more, the three action buttons follow the search box on its line and
        // the box takes the rest, at least 180: 790 - (64 + 78 + 82 + 18) = 548. Narrower, the box
        // spans the full width and the buttons drop to a row 6 pixels below. These fixed widths
        // replace the ones given at creation.
        boolean sameLineButtons = contentWidth >= 560;
        int searchW = sameLineButtons ? Math.max(180, contentWidth - buttonTotal) : contentWidth;

        placeWidget(this.soundSearchBox, this.contentLeft, searchInputY, searchW, BUTTON_HEIGHT);
        if (sameLineButtons) {
            int bx = this.contentLeft + searchW + buttonGap;
            placeWidget(this.playButton, bx, searchInputY, playW, BUTTON_HEIGHT);
            bx += playW + buttonGap;
            placeWidget(this.addIncludedButton, bx, searchInputY, allowW, BUTTON_HEIGHT);
            bx += allowW + buttonGap;
            placeWidget(this.addExcludedButton, bx, searchInputY, excludeW, BUTTON_HEIGHT);
            y = searchInputY + BUTTON_HEIGHT + 14;
        } else {
            int bx = this.contentLeft;
            int by = searchInputY + BUTTON_HEIGHT + 6;
            placeWidget(this.playButton, bx, by, playW, BUTTON_HEIGHT);
            bx += playW + buttonGap;
            placeWidget(this.addIncludedButton, bx, by, allowW, BUTTON_HEIGHT);
            bx += allowW + buttonGap;
            placeWidget(this.addExcludedButton, bx, by, excludeW, BUTTON_HEIGHT);
            y = by + BUTTON_HEIGHT + 14;
        }

        // The popup opens 2 pixels under the search box and matches its width, so in the narrow
        // layout it covers the button row; m_88315_ draws it last.
        this.suggestionLeft = this.contentLeft;
        this.suggestionTopVirtual = searchInputY + BUTTON_HEIGHT + 2;
        this.suggestionWidth = searchW;

        this.includedY = y;
        int includedDescH = wrapHeight(Component.m_237115_("shepard_sound_streaks.configuration.included_sounds.desc"), Math.min(contentWidth, 680));
        int includedInputY = this.includedY + 15 + includedDescH + 8;
        placeWidget(this.includedSoundsBox, this.contentLeft, includedInputY, contentWidth, BUTTON_HEIGHT);
        y = includedInputY + BUTTON_HEIGHT + 16;

        this.excludedY = y;
        int excludedDescH = wrapHeight(Component.m_237115_("shepard_sound_streaks.configuration.excluded_sounds.desc"), Math.min(contentWidth, 680));
        int excludedInputY = this.excludedY + 15 + excludedDescH + 8;
        placeWidget(this.excludedSoundsBox, this.contentLeft, excludedInputY, contentWidth, BUTTON_HEIGHT);
        y = excludedInputY + BUTTON_HEIGHT + 18;

        // updateScrollLimit turns this virtual bottom into maxScroll, and the clamp keeps the
        // offset valid after the window grows.
        this.contentHeight = y;
        this.updateScrollLimit();
        if (clampScroll) {
            this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll);
        }
        // Applies the overlap test to every scrolling widget and then the sound-button rule again,
        // since placeWidget alone would re-enable buttons that have no valid sound.
        applyScrollVisibility();

        // The null check lets layout run before the button exists; otherwise it is recentred for
        // the current size.
        if (this.doneButton != null) {
            this.doneButton.m_252865_(this.f_96543_ / 2 - 50);
            this.doneButton.m_253211_(Math.max(4, this.f_96544_ - 26));
        }
    }

    /**
     * Height is 16 for the label, the wrapped description, and 12 of padding, but at least 46 so a
     * control fits: two description lines give 16 + 20 + 12 = 48, one line gives 38, raised to 46.
     */
    private int settingRowHeight(String key) {
        int descHeight = wrapHeight(Component.m_237115_("shepard_sound_streaks.configuration." + key + ".desc"), this.labelWidth);
        return Math.max(46, 16 + descHeight + 12);
    }

    /**
     * Ten pixels per line returned by f_96547_.m_92923_, and at least 10 even for empty text; the
     * width is floored at 1 so a collapsed panel still wraps.
     */
    private int wrapHeight(Component text, int width) {
        return Math.max(10, this.f_96547_.m_92923_(text, Math.max(1, width)).size() * 10);
    }

    /**
     * Layout and button states are rebuilt every frame before anything is drawn, so after a resize
     * or scroll, widgets and labels never disagree. The panel goes under the widgets drawn by
     * super; labels, the scrollbar and finally the popup go on top.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.updateLayout(true);
        this.updateSoundButtons();

        renderSolidBackground(guiGraphics);
        renderPanel(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // The title is centred from its own width and sits 8 pixels below the panel top, outside
        // the scrolled area.
        drawCrispString(guiGraphics, this.f_96539_, this.f_96543_ / 2 - this.f_96547_.m_92852_(this.f_96539_) / 2, this.panelTop + 8, 0xFFFFFFFF);

        this.renderSettingText(guiGraphics, this.enableY, "enable_mod");
        this.renderSettingText(guiGraphics, this.pitchModeY, "pitch_mode");
        this.renderSettingText(guiGraphics, this.repeatWindowY, "repeat_window_ms");
        this.renderSettingText(guiGraphics, this.minRepeatsY, "min_repeats_for_pitch");
        this.renderSettingText(guiGraphics, this.pitchStepY, "pitch_step_per_repeat");
        this.renderSettingText(guiGraphics, this.maxPitchY, "max_pitch_multiplier");
        this.renderSettingText(guiGraphics, this.removeOriginalRandomPitchY, "remove_original_random_pitch");
        this.renderSettingText(guiGraphics, this.cycleAfterMaxY, "cycle_after_max_pitch");
        this.renderSettingText(guiGraphics, this.randomMinPitchY, "random_min_pitch_multiplier");
        this.renderSettingText(guiGraphics, this.randomMaxPitchY, "random_max_pitch_multiplier");
        this.renderSettingText(guiGraphics, this.debugY, "debug_sound_overlay");

        drawCrispStringScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.categories"), this.contentLeft, this.categoriesY, 0xFFFFFFFF);
        // These wrap widths (620 here, 680 below) must match the ones updateLayout measured, or
        // the reserved space and the drawn text would differ.
        drawCrispWordWrapScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.categories.desc"), this.contentLeft, this.categoriesY + 13, Math.min(this.contentRight - this.contentLeft, 620), 0xFFFFFFFF);

        drawCrispStringScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.sound_search"), this.contentLeft, this.soundSearchY, 0xFFFFFFFF);
        drawCrispWordWrapScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.sound_search.desc"), this.contentLeft, this.soundSearchY + 13, Math.min(this.contentRight - this.contentLeft, 680), 0xFFFFFFFF);

        drawCrispStringScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.included_sounds"), this.contentLeft, this.includedY, 0xFFFFFFFF);
        drawCrispWordWrapScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.included_sounds.desc"), this.contentLeft, this.includedY + 13, Math.min(this.contentRight - this.contentLeft, 680), 0xFFFFFFFF);

        drawCrispStringScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.excluded_sounds"), this.contentLeft, this.excludedY, 0xFFFFFFFF);
        drawCrispWordWrapScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration.excluded_sounds.desc"), this.contentLeft, this.excludedY + 13, Math.min(this.contentRight - this.contentLeft, 680), 0xFFFFFFFF);

        this.renderScrollBar(guiGraphics);
        this.renderSuggestions(guiGraphics, mouseX, mouseY);
    }

    public boolean shouldBlurBackground() {
        return false;
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderSolidBackground(guiGraphics);
    }

    protected void renderBlurredBackground(float partialTick) {
        // Intentionally disabled: this screen should always be fully opaque black.
    }

    protected void renderBlurredBackground(GuiGraphics guiGraphics) {
        // Intentionally disabled: this screen should always be fully opaque black.
    }

    /**
     * Fills the whole screen with fully opaque black.
     */
    private void renderSolidBackground(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
    }

    /**
     * Dark fill, then a one-pixel grey border drawn as four thin rectangles, one along each edge.
     */
    private void renderPanel(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, 0xFF0B0B0B);
        guiGraphics.m_280509_(this.panelLeft, this.panelTop, this.panelRight, this.panelTop + 1, 0xFF2E2E2E);
        guiGraphics.m_280509_(this.panelLeft, this.panelBottom - 1, this.panelRight, this.panelBottom, 0xFF2E2E2E);
        guiGraphics.m_280509_(this.panelLeft, this.panelTop, this.panelLeft + 1, this.panelBottom, 0xFF2E2E2E);
        guiGraphics.m_280509_(this.panelRight - 1, this.panelTop, this.panelRight, this.panelBottom, 0xFF2E2E2E);
    }

    /**
     * Drawn only when content overflows. Thumb height is the viewport's share of contentHeight
     * minus viewportTop, at least 18: a 400 track with contentHeight 1200 and viewportTop 40 gives
     * 400 * 400 / 1160 = 137. At scrollOffset 500 of maxScroll 1000, the thumb starts (400 - 137)
     * * 500 / 1000 = 131 pixels down.
     */
    private void renderScrollBar(GuiGraphics guiGraphics) {
        if (this.maxScroll <= 0) {
            return;
        }
        int barX = this.panelRight - 7;
        int top = this.viewportTop;
        int bottom = this.viewportBottom;
        int trackHeight = Math.max(1, bottom - top);
        guiGraphics.m_280509_(barX, top, barX + 4, bottom, 0xFF262626);
        int thumbHeight = Math.max(18, trackHeight * visibleContentHeight() / Math.max(this.contentHeight - this.viewportTop, 1));
        int thumbY = top + (trackHeight - thumbHeight) * this.scrollOffset / Math.max(this.maxScroll, 1);
        guiGraphics.m_280509_(barX, thumbY, barX + 4, thumbY + thumbHeight, 0xFFBBBBBB);
    }

    /**
     * Label 2 pixels and description 15 pixels below the row top; the description wraps at
     * labelWidth, the width settingRowHeight measured with.
     */
    private void renderSettingText(GuiGraphics guiGraphics, int virtualY, String key) {
        drawCrispStringScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration." + key),
                this.contentLeft, virtualY + 2, 0xFFFFFFFF);
        drawCrispWordWrapScrolled(guiGraphics, Component.m_237115_("shepard_sound_streaks.configuration." + key + ".desc"),
                this.contentLeft, virtualY + 15, this.labelWidth, 0xFFFFFFFF);
    }

    /**
     * Drawn only while the popup is open and its top lies inside the viewport; the popup itself
     * may reach below viewportBottom. The calls on m_280168_ are paired through try/finally, so
     * the closing call runs even if drawing throws.
     */
    private void renderSuggestions(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int suggestionTop = this.suggestionTopVirtual - this.scrollOffset;
        if (!this.suggestionsOpen()) {
            return;
        }
        if (suggestionTop < this.viewportTop || suggestionTop > this.viewportBottom) {
            return;
        }
        int visibleCount = this.visibleSuggestionCount();
        if (visibleCount <= 0) {
            return;
        }

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 800.0F);
        try {
            // Height is the rows times 14 plus 2 pixels of padding top and bottom; the outer black
            // frame is one pixel larger on every side, with white edges.
            int height = visibleCount * SUGGESTION_HEIGHT + 4;
            int left = this.suggestionLeft - 1;
            int right = this.suggestionLeft + this.suggestionWidth + 1;
            int top = suggestionTop - 1;
            int bottom = suggestionTop + height + 1;

            guiGraphics.m_280509_(left, top, right, bottom, 0xFF000000);
            guiGraphics.m_280509_(this.suggestionLeft, suggestionTop, this.suggestionLeft + this.suggestionWidth,
                    suggestionTop + height, 0xFF111111);
            guiGraphics.m_280509_(left, top, right, top + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(left, bottom - 1, right, bottom, 0xFFFFFFFF);
            guiGraphics.m_280509_(left, top, left + 1, bottom, 0xFFFFFFFF);
            guiGraphics.m_280509_(right - 1, top, right, bottom, 0xFFFFFFFF);

            for (int visibleIndex = 0; visibleIndex < visibleCount; visibleIndex++) {
                // Rows are counted from suggestionScroll. A selected row is shaded lighter than a
                // hovered one, and selection wins when both apply.
                int absoluteIndex = this.suggestionScroll + visibleIndex;
                int rowY = suggestionTop + 2 + visibleIndex * SUGGESTION_HEIGHT;
                boolean hovered = mouseX >= this.suggestionLeft && mouseX <= this.suggestionLeft + this.suggestionWidth
                        && mouseY >= rowY && mouseY < rowY + SUGGESTION_HEIGHT;
                boolean selected = absoluteIndex == this.selectedSuggestionIndex;
                if (hovered || selected) {
                    guiGraphics.m_280509_(this.suggestionLeft + 1, rowY, this.suggestionLeft + this.suggestionWidth - 1,
                            rowY + SUGGESTION_HEIGHT, selected ? 0xFF4A4A4A : 0xFF3A3A3A);
                }
                drawCrispString(guiGraphics, Component.m_237113_(this.suggestions.get(absoluteIndex)), this.suggestionLeft + 4,
                        rowY + 2, 0xFFFFFFFF);
            }

            // The bar appears only with more than 9 entries. The thumb is the visible share of the
            // list, at least 8: 9 of 30 entries over a 126-pixel track gives 37, and at the last
            // scroll position, 21, it sits 89 pixels down.
            if (this.suggestions.size() > VISIBLE_SUGGESTIONS) {
                int barX = this.suggestionLeft + this.suggestionWidth - 5;
                int trackTop = suggestionTop + 2;
                int trackBottom = suggestionTop + height - 2;
                int trackHeight = Math.max(1, trackBottom - trackTop);
                guiGraphics.m_280509_(barX, trackTop, barX + 3, trackBottom, 0xFF333333);
                int thumbHeight = Math.max(8, trackHeight * visibleCount / Math.max(this.suggestions.size(), 1));
                int maxSuggestionScroll = maxSuggestionScroll();
                int thumbY = trackTop + (trackHeight - thumbHeight) * this.suggestionScroll / Math.max(maxSuggestionScroll, 1);
                guiGraphics.m_280509_(barX, thumbY, barX + 3, thumbY + thumbHeight, 0xFFCCCCCC);
            }
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * The popup handlers gate on this: the search box exists, m_93696_ is true for it, and there
     * is at least one match.
     */
    private boolean suggestionsOpen() {
        return this.soundSearchBox != null && this.soundSearchBox.m_93696_() && !this.suggestions.isEmpty();
    }

    /**
     * Rows drawn: up to 9, fewer near the end of the list, and 0 if suggestionScroll has run past
     * it.
     */
    private int visibleSuggestionCount() {
        return Math.max(0, Math.min(VISIBLE_SUGGESTIONS, this.suggestions.size() - this.suggestionScroll));
    }

    /**
     * Largest first-row index that still fills the popup: 30 entries give 21, and 9 or fewer give
     * 0.
     */
    private int maxSuggestionScroll() {
        return Math.max(0, this.suggestions.size() - VISIBLE_SUGGESTIONS);
    }

    /**
     * Moves the popup by amount rows within 0..maxSuggestionScroll. An existing selection is
     * pulled onto the first or last visible row and copied into selectedSound, so scrolling can
     * change the chosen sound: selection 2 scrolled from 0 by 3 becomes 3. With nothing selected,
     * it only scrolls.
     */
    private void scrollSuggestions(int amount) {
        if (this.suggestions.isEmpty()) {
            this.suggestionScroll = 0;
            this.selectedSuggestionIndex = -1;
            return;
        }
        this.suggestionScroll = clampInt(this.suggestionScroll + amount, 0, this.maxSuggestionScroll());

        // When the user scrolls the suggestion list, keep the selected suggestion on a visible row.
        if (this.selectedSuggestionIndex >= 0) {
            if (this.selectedSuggestionIndex < this.suggestionScroll) {
                this.selectedSuggestionIndex = this.suggestionScroll;
            }
            int lastVisible = this.suggestionScroll + this.visibleSuggestionCount() - 1;
            if (this.selectedSuggestionIndex > lastVisible) {
                this.selectedSuggestionIndex = lastVisible;
            }
            this.updateSelectedSoundFromSuggestion();
        }
    }

    /**
     * Steps one row with wraparound: forward from the last entry goes to 0, backward from 0 goes
     * to the last. With no valid selection it starts at the first row, or at the last in reverse.
     * The popup then scrolls to show the row, and the selection becomes the current sound.
     */
    private void cycleSuggestionByTab(boolean reverse) {
        if (!this.suggestionsOpen()) {
            return;
        }

        int size = this.suggestions.size();
        if (size <= 0) {
            return;
        }

        if (this.selectedSuggestionIndex < 0 || this.selectedSuggestionIndex >= size) {
            this.selectedSuggestionIndex = reverse ? size - 1 : 0;
        } else {
            this.selectedSuggestionIndex += reverse ? -1 : 1;
            if (this.selectedSuggestionIndex < 0) {
                this.selectedSuggestionIndex = size - 1;
            }
            if (this.selectedSuggestionIndex >= size) {
                this.selectedSuggestionIndex = 0;
            }
        }

        this.ensureSelectedSuggestionVisible();
        this.updateSelectedSoundFromSuggestion();
        this.updateSoundButtons();
    }

    /**
     * Scrolls as little as possible: a row above the window becomes the top row, one below it
     * becomes the bottom row. Selecting 12 while rows 0..8 show sets suggestionScroll to 12 - 9 +
     * 1 = 4.
     */
    private void ensureSelectedSuggestionVisible() {
        if (this.selectedSuggestionIndex < 0) {
            return;
        }
        if (this.selectedSuggestionIndex < this.suggestionScroll) {
            this.suggestionScroll = this.selectedSuggestionIndex;
        } else if (this.selectedSuggestionIndex >= this.suggestionScroll + VISIBLE_SUGGESTIONS) {
            this.suggestionScroll = this.selectedSuggestionIndex - VISIBLE_SUGGESTIONS + 1;
        }
        this.suggestionScroll = clampInt(this.suggestionScroll, 0, this.maxSuggestionScroll());
    }

    /**
     * A selection of -1 or out of range leaves selectedSound unchanged.
     */
    private void updateSelectedSoundFromSuggestion() {
        if (this.selectedSuggestionIndex >= 0 && this.selectedSuggestionIndex < this.suggestions.size()) {
            this.selectedSound = this.suggestions.get(this.selectedSuggestionIndex);
        }
    }

    /**
     * Hit test over the same rectangle renderSuggestions fills, padding included, with inclusive
     * edges; false whenever the popup is closed or its top lies outside the viewport, the same
     * conditions under which it is not drawn.
     */
    private boolean mouseOverSuggestions(double mouseX, double mouseY) {
        if (!this.suggestionsOpen()) {
            return false;
        }
        int suggestionTop = this.suggestionTopVirtual - this.scrollOffset;
        int visibleCount = this.visibleSuggestionCount();
        int height = visibleCount * SUGGESTION_HEIGHT + 4;
        return suggestionTop >= this.viewportTop && suggestionTop <= this.viewportBottom
                && mouseX >= this.suggestionLeft
                && mouseX <= this.suggestionLeft + this.suggestionWidth
                && mouseY >= suggestionTop
                && mouseY <= suggestionTop + height;
    }

    /**
     * Draws at positions already in screen space, as used for the title and the popup rows.
     */
    private void drawCrispString(GuiGraphics guiGraphics, Component text, int x, int y, int color) {
        guiGraphics.m_280614_(this.f_96547_, text, x, y, color, false);
    }

    /**
     * Converts a virtual y to the screen and drops the whole text when its top falls outside the
     * viewport; nothing is clipped partway.
     */
    private void drawCrispStringScrolled(GuiGraphics guiGraphics, Component text, int x, int virtualY, int color) {
        int y = virtualY - this.scrollOffset;
        if (y < this.viewportTop || y > this.viewportBottom) {
            return;
        }
        drawCrispString(guiGraphics, text, x, y, color);
    }

    /**
     * Each wrapped line, 10 pixels below the previous one, is tested on its own, so a description
     * partly scrolled out still shows its visible lines.
     */
    private void drawCrispWordWrapScrolled(GuiGraphics guiGraphics, Component text, int x, int virtualY, int width, int color) {
        var lines = this.f_96547_.m_92923_(text, width);
        int y = virtualY - this.scrollOffset;
        for (FormattedCharSequence line : lines) {
            if (y >= this.viewportTop && y <= this.viewportBottom) {
                guiGraphics.m_280649_(this.f_96547_, line, x, y, color, false);
            }
            y += 10;
        }
    }

    /**
     * A click on a popup row selects that row, copies its text into the box and into
     * selectedSound, and consumes the click. suggestionIndexAt returns -1 off the rows, which
     * passes the click to the superclass. updateSuggestions then reloads the matches for the new
     * text and keeps the index only while it is in range.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.soundSearchBox.m_93696_() && !this.suggestions.isEmpty()) {
            int index = this.suggestionIndexAt(mouseX, mouseY);
            if (index >= 0 && index < this.suggestions.size()) {
                String value = this.suggestions.get(index);
                this.selectedSuggestionIndex = index;
                this.selectedSound = value;
                this.soundSearchBox.m_94144_(value);
                this.updateSuggestions();
                this.updateSoundButtons();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollY) {
        if (this.suggestionsOpen() && (this.mouseOverSuggestions(mouseX, mouseY) || this.soundSearchBox.m_5953_(mouseX, mouseY))) {
            // Only the sign of scrollY counts here: each event moves the popup 3 rows, upward for
            // positive values.
            int direction = scrollY > 0 ? -1 : 1;
            this.scrollSuggestions(direction * 3);
            return true;
        }
        // When nothing overflows, the event goes to the superclass instead of being consumed.
        if (this.maxScroll <= 0) {
            return super.m_6050_(mouseX, mouseY, scrollY);
        }
        // The page moves 34 pixels per unit of scrollY, clamped to 0..maxScroll; only visibility
        // is refreshed here, since the next frame repositions every widget.
        this.scrollOffset = clampInt(this.scrollOffset - (int) Math.round(scrollY * 34.0), 0, this.maxScroll);
        this.applyScrollVisibility();
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Tab cycles the selection while the popup is open. Screen.m_96638_() decides the
        // direction.
        if (keyCode == GLFW.GLFW_KEY_TAB && this.suggestionsOpen()) {
            this.cycleSuggestionByTab(Screen.m_96638_());
            return true;
        }
        // Enter and keypad Enter copy the selected suggestion into the search box. They are only
        // taken when a valid row is selected, otherwise the key passes to super.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)
                && this.suggestionsOpen()
                && this.selectedSuggestionIndex >= 0
                && this.selectedSuggestionIndex < this.suggestions.size()) {
            String value = this.suggestions.get(this.selectedSuggestionIndex);
            this.soundSearchBox.m_94144_(value);
            this.selectedSound = value;
            this.updateSuggestions();
            this.updateSoundButtons();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Maps a mouse position to an absolute suggestion index, or -1. The row is (mouseY - top - 2)
     * / 14, truncated: with the popup top at 100, y 131 gives 29 / 14 = 2, which at
     * suggestionScroll 5 is index 7. Points in the bottom padding give a row equal to the visible
     * count and return -1.
     */
    private int suggestionIndexAt(double mouseX, double mouseY) {
        int suggestionTop = this.suggestionTopVirtual - this.scrollOffset;
        if (mouseX < this.suggestionLeft || mouseX > this.suggestionLeft + this.suggestionWidth) {
            return -1;
        }
        // Only where the popup takes the mouse, which is never while it is not drawn.
        if (!this.mouseOverSuggestions(mouseX, mouseY)) {
            return -1;
        }
        if (mouseY < suggestionTop + 2) {
            return -1;
        }
        int visibleIndex = (int) ((mouseY - (suggestionTop + 2)) / SUGGESTION_HEIGHT);
        if (visibleIndex < 0 || visibleIndex >= this.visibleSuggestionCount()) {
            return -1;
        }
        int index = this.suggestionScroll + visibleIndex;
        return index >= 0 && index < this.suggestions.size() ? index : -1;
    }

    /**
     * Sets x, the screen y (virtual y minus scrollOffset) and the width, at least 1. Both f_93624_
     * and f_93623_ get whether any part of the widget, read back through m_252907_, overlaps the
     * viewport. Null widgets are skipped.
     */
    private void placeWidget(AbstractWidget widget, int x, int virtualY, int width, int height) {
        if (widget == null) {
            return;
        }
        widget.m_252865_(x);
        widget.m_253211_(virtualY - this.scrollOffset);
        widget.m_93674_(Math.max(1, width));
        boolean visible = widget.m_252907_() + height >= this.viewportTop && widget.m_252907_() <= this.viewportBottom;
        widget.f_93624_ = visible;
        widget.f_93623_ = visible;
    }

    /**
     * The same overlap test as placeWidget, using each widget's own m_93694_ instead of a passed
     * height, for use after a scroll without a relayout.
     */
    private void applyScrollVisibility() {
        for (AbstractWidget widget : this.scrollingWidgets) {
            if (widget == null) {
                continue;
            }
            boolean visible = widget.m_252907_() + widget.m_93694_() >= this.viewportTop
                    && widget.m_252907_() <= this.viewportBottom;
            widget.f_93624_ = visible;
            widget.f_93623_ = visible;
        }
        this.updateSoundButtons();
    }

    /**
     * Content ending at virtual y 1200 with viewportBottom 600 allows 1200 - 600 + 8 = 608 pixels
     * of scroll; content that fits gives 0.
     */
    private void updateScrollLimit() {
        this.maxScroll = Math.max(0, this.contentHeight - this.viewportBottom + 8);
    }

    /**
     * The visible span used by the scrollbar ratio, at least 1.
     */
    private int visibleContentHeight() {
        return Math.max(1, this.viewportBottom - this.viewportTop);
    }

    /**
     * Flips membership of the lower-cased id, then relabels the button found under that id so its
     * on/off text follows the set.
     */
    private void toggleCategory(String category) {
        String normalized = category.toLowerCase(Locale.ROOT);
        if (this.disabledCategories.contains(normalized)) {
            this.disabledCategories.remove(normalized);
        } else {
            this.disabledCategories.add(normalized);
        }
        Button button = this.categoryButtons.get(normalized);
        if (button != null) {
            button.m_93666_(categoryButtonText(normalized));
        }
    }

    /**
     * Built from the category_button key, with the category's own key and on/off as arguments; a
     * category counts as on when it is absent from disabledCategories.
     */
    private Component categoryButtonText(String category) {
        boolean enabled = !this.disabledCategories.contains(category.toLowerCase(Locale.ROOT));
        return Component.m_237110_(
                "shepard_sound_streaks.configuration.category_button",
                Component.m_237115_("shepard_sound_streaks.configuration.category." + category),
                Component.m_237115_(enabled ? "options.on" : "options.off")
        );
    }

    /**
     * Saves first, then returns to the parent; when f_96541_ is null the return is skipped, but
     * the values are still saved.
     */
    @Override
    public void m_7379_() {
        this.saveValues();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    private void updateSuggestions() {
        // Reloads matches for the box text, or for an empty string before the box exists, and
        // clamps the scroll to the new list. A selection outside the new list is dropped, while an
        // in-range index is kept even if it now points at a different entry.
        this.suggestions = SoundListHelper.suggestions(this.soundSearchBox == null ? "" : this.soundSearchBox.m_94155_());
        this.suggestionScroll = clampInt(this.suggestionScroll, 0, this.maxSuggestionScroll());
        if (this.suggestions.isEmpty()) {
            this.selectedSuggestionIndex = -1;
        } else if (this.selectedSuggestionIndex < 0 || this.selectedSuggestionIndex >= this.suggestions.size()) {
            this.selectedSuggestionIndex = -1;
        }
    }

    private void updateSoundButtons() {
        // The action buttons work only when the current sound id exists and the button is within
        // the viewport; a scrolled-out button stays inactive even for a valid sound.
        boolean playable = SoundListHelper.soundExists(this.currentSoundId());
        if (this.playButton != null) {
            this.playButton.f_93623_ = playable && this.playButton.f_93624_;
        }
        if (this.addIncludedButton != null) {
            this.addIncludedButton.f_93623_ = playable && this.addIncludedButton.f_93624_;
        }
        if (this.addExcludedButton != null) {
            this.addExcludedButton.f_93623_ = playable && this.addExcludedButton.f_93624_;
        }
    }

    /**
     * Plays the current id with both float arguments at 1.0; a null from getSoundEvent or a
     * missing f_96541_ skips playback.
     */
    private void playSelectedSound() {
        String id = this.currentSoundId();
        SoundEvent sound = SoundListHelper.getSoundEvent(id);
        if (sound != null && this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, 1.0F, 1.0F));
        }
    }

    /**
     * Rewrites the box text through SoundListHelper.addEntry only for ids that exist; the change
     * reaches the config only when the screen closes.
     */
    private void addSelectedToIncluded() {
        String id = this.currentSoundId();
        if (SoundListHelper.soundExists(id)) {
            this.includedSoundsBox.m_94144_(SoundListHelper.addEntry(this.includedSoundsBox.m_94155_(), id));
        }
    }

    private void addSelectedToExcluded() {
        String id = this.currentSoundId();
        if (SoundListHelper.soundExists(id)) {
            this.excludedSoundsBox.m_94144_(SoundListHelper.addEntry(this.excludedSoundsBox.m_94155_(), id));
        }
    }

    /**
     * Prefers selectedSound when it names an existing sound, then any non-blank trimmed search
     * text even if unknown, then the selected text itself. Example: an unknown selection and
     * search text " x " give "x".
     */
    private String currentSoundId() {
        String selected = this.selectedSound == null ? "" : this.selectedSound.trim();
        if (SoundListHelper.soundExists(selected)) {
            return selected;
        }
        String value = this.soundSearchBox == null ? "" : this.soundSearchBox.m_94155_().trim();
        if (!value.isBlank()) {
            return value;
        }
        return selected;
    }

    /**
     * Each box is parsed with the current config value as fallback and then clamped: repeat window
     * 100..5000, minimum repeats 1..10, pitch step 0.005..1.0, max pitch 1.0..10.0, and each
     * random bound 0.05..10.0. Typing 9000 saves 5000, and text that does not parse keeps the old
     * value. Lists are copied into new ArrayLists, and SPEC.save is called after every set.
     */
    private void saveValues() {
        ClientConfig.ENABLE_MOD.set(this.enableMod);
        // A null working mode is saved as RISING.
        ClientConfig.PITCH_MODE.set(this.pitchMode == null ? ClientConfig.PitchMode.RISING : this.pitchMode);
        ClientConfig.REPEAT_WINDOW_MS.set(clampInt(parseInt(this.repeatWindowBox.m_94155_(), ClientConfig.REPEAT_WINDOW_MS.get()), 100, 5000));
        ClientConfig.MIN_REPEATS_FOR_PITCH.set(clampInt(parseInt(this.minRepeatsBox.m_94155_(), ClientConfig.MIN_REPEATS_FOR_PITCH.get()), 1, 10));
        ClientConfig.PITCH_STEP_PER_REPEAT.set(clampDouble(parseDouble(this.pitchStepBox.m_94155_(), ClientConfig.PITCH_STEP_PER_REPEAT.get()), 0.005, 1.0));
        ClientConfig.MAX_PITCH_MULTIPLIER.set(clampDouble(parseDouble(this.maxPitchBox.m_94155_(), ClientConfig.MAX_PITCH_MULTIPLIER.get()), 1.0, 10.0));
        ClientConfig.REMOVE_ORIGINAL_RANDOM_PITCH.set(this.removeOriginalRandomPitch);
        ClientConfig.CYCLE_AFTER_MAX_PITCH.set(this.cycleAfterMaxPitch);
        ClientConfig.RANDOM_MIN_PITCH_MULTIPLIER.set(clampDouble(parseDouble(this.randomMinPitchBox.m_94155_(), ClientConfig.RANDOM_MIN_PITCH_MULTIPLIER.get()), 0.05, 10.0));
        ClientConfig.RANDOM_MAX_PITCH_MULTIPLIER.set(clampDouble(parseDouble(this.randomMaxPitchBox.m_94155_(), ClientConfig.RANDOM_MAX_PITCH_MULTIPLIER.get()), 0.05, 10.0));
        ClientConfig.DEBUG_SOUND_OVERLAY.set(this.debugOverlay);
        ClientConfig.DISABLED_CATEGORIES.set(new ArrayList<>(this.disabledCategories));
        ClientConfig.INCLUDED_SOUNDS.set(new ArrayList<>(SoundListHelper.parseList(this.includedSoundsBox.m_94155_())));
        ClientConfig.EXCLUDED_SOUNDS.set(new ArrayList<>(SoundListHelper.parseList(this.excludedSoundsBox.m_94155_())));
        ClientConfig.SPEC.save();
    }

    private static Component booleanText(boolean value) {
        return Component.m_237115_(value ? "options.on" : "options.off");
    }

    /**
     * A null mode shows as RISING; the key suffix is the enum name lower-cased with Locale.ROOT.
     */
    private static Component pitchModeText(ClientConfig.PitchMode mode) {
        ClientConfig.PitchMode safe = mode == null ? ClientConfig.PitchMode.RISING : mode;
        return Component.m_237115_("shepard_sound_streaks.configuration.pitch_mode." + safe.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Trims before parsing. Any RuntimeException, such as a NumberFormatException for empty or
     * non-numeric text or a NullPointerException for null, returns the fallback.
     */
    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * The same fallback rule as parseInt, applied to Double.parseDouble.
     */
    private static double parseDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * When min exceeds max, the outer max wins and the result is min.
     */
    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Whole values print without a decimal point, so 3.0 gives 3, while 1.25 stays 1.25.
     */
    private static String trimDouble(double value) {
        if (Math.rint(value) == value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }
}
