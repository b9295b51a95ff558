/*
 * Draws an experience bar: a level badge on the left and a nine-patch track with a fill and a
 * centred "current/total" label. setWidth keeps the track 25 units shorter than the component to
 * leave room for the badge. setValue turns the two score strings into a ratio and sizes the fill
 * from it. draw places the track, fill and label on every frame.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

public class UserLevelExpBar extends BaseComponent {

    private static final Logger LOGGER = new Logger(UserLevelExpBar.class.getSimpleName(), Logger.DEBUG);

    /**
     * Component width minus the badge margin, truncated to an int; the track width and the fill
     * width in setValue both come from it.
     */
    private float barWidth;

    private Image expBarHolster;
    private Image expBarFill;
    private Label expBarLabel;
    /**
     * The sum of the background patch's left, middle and right widths; the fill is never set
     * narrower than this.
     */
    private final float expBarFillMinWidth;
    private TextButton levelBadge;
    private static final int MARGIN_BADGE_HOLSTER = 25;

    public UserLevelExpBar(BaseAssets assets, float width) {
        super(assets);
        // Runs before expBarHolster exists, so the null guard in setWidth skips the track and only
        // barWidth is set here.
        setWidth(width);
        levelBadge = new TextButton("",assets.getSkin(),"level_badge");
        NinePatch ninePatch = new NinePatch(assets.getAtlas().createPatch("control/top_progress_bar_bg"));
        expBarFillMinWidth = ninePatch.getLeftWidth() + ninePatch.getRightWidth() + ninePatch.getMiddleWidth();
        addActor(expBarHolster = new Image(ninePatch));
        // Applies the barWidth computed by the setWidth call above, now that the track exists.
        expBarHolster.setWidth(barWidth);
        addActor(expBarFill = new Image(new NinePatch(assets.getAtlas().createPatch("control/top_progress_bar_fill"))));
        addActor(expBarLabel = new Label("",assets.getSkin(),"exp_bar"));

        addActor(levelBadge);
        levelBadge.setSize(58,58);
        levelBadge.getLabel().setFontScale(0.2f);
        levelBadge.getCells().get(0).padBottom(4).padRight(4);
        // Lowers the badge 5 units below the bar's origin.
        levelBadge.moveBy(0,-5);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // For example, a width of 300.7 gives (int)(275.7) = 275.
        barWidth = (int)(width - MARGIN_BADGE_HOLSTER);
        if (expBarHolster != null) expBarHolster.setWidth(barWidth);
    }

    @Override
    public float getHeight() {
        // Only the track height counts; the 58-unit badge is left out of the component height.
        return expBarHolster.getHeight();
     }

    @Override
    public void draw(Batch batch, float alpha) {
        // Children are positioned after they are drawn, so these positions show up from the next
        // frame on.
        super.draw(batch, alpha);
        expBarHolster.setPosition(MARGIN_BADGE_HOLSTER, 0);
        expBarFill.setPosition(expBarHolster.getX(),expBarHolster.getY());
        // The label covers the track plus the badge margin and starts at x 0, so its centred text
        // is centred on the whole component rather than on the track alone.
        expBarLabel.setWidth(expBarHolster.getWidth() + MARGIN_BADGE_HOLSTER);
        expBarLabel.setHeight(expBarHolster.getHeight());
        expBarLabel.setAlignment(Align.center);
        expBarLabel.setPosition(expBarHolster.getX() - MARGIN_BADGE_HOLSTER, expBarHolster.getY() + 2);
    }

    private float boundedExp(float exp) {
        // The ratio is clamped to [0.001, 0.999] (0/0 gives 0.001), so the bar never reads as
        // completely empty or full.
        if (exp > 0.999f) {
            exp = 0.999f;
        } else if (!(exp >= 0.001f)) {
            exp = 0.001f;
        }
        return exp;
    }

    public void setValue(String level, String scoreToNext, String scoreTotalNext) {
        // A value that fails to parse logs a stack trace and falls back to 0 for the current score
        // and 1 for the total.
        int intValScoreToNext = 0;
        try{
            intValScoreToNext = Integer.parseInt(scoreToNext);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int intValScoreTotalNext = 1;
        try{
            intValScoreTotalNext = Integer.parseInt(scoreTotalNext);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For example "30" and "120" give 0.25, and with a barWidth of 275 the fill becomes 68.75
        // wide. A total of "0" with a positive score gives Infinity, which is clamped to 0.999.
        float percentage = boundedExp((float)intValScoreToNext / (float)intValScoreTotalNext);
        float desiredWidth = barWidth * percentage;
        if (desiredWidth < expBarFillMinWidth) {
            desiredWidth = expBarFillMinWidth;
        }
        expBarFill.setWidth(desiredWidth);

        // The label shows the raw strings, so text that failed to parse still appears as it was
        // given.
        Utils.updateLabelWithCenterText(expBarLabel,scoreToNext + "/" + scoreTotalNext,0.2f);

        levelBadge.setText(level);
    }
}
