/*
 * Text field that scales its style font at construction and keeps drawing its hint text whenever
 * the field is empty. The scale is set on the BitmapFont's data, so anything else that draws with
 * that same font also changes size.
 */
package renteno.holdem.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class CustomTextField extends TextField {

    public CustomTextField(String text, Skin skin, String styleName, float fontScaleXY) {
        super(text, skin, styleName);

        getStyle().font.getData().setScale(fontScaleXY);

        // Recomputed after scaling, because the value set while the superclass was being built
        // used the unscaled font. Descent is negative, so a cap height of 20 and a descent of -4
        // give 28.
        textHeight = getStyle().font.getCapHeight() - getStyle().font.getDescent() * 2;

        // Makes parent layouts read again the preferred height, which depends on textHeight.
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        float x = getX(), y = getY();
        float bgLeftWidth = 0;
        if (getStyle().background != null) bgLeftWidth = getStyle().background.getLeftWidth();

        float textY = getTextY(getStyle().font, getStyle().background);
        float yOffset = 0;
        if (getStyle().font.isFlipped()) yOffset = -textHeight;

        // Focus is not checked here, so the hint stays visible in a focused field until something
        // is typed.
        if (displayText.length() == 0) {
            if (getMessageText() != null) {
                BitmapFont messageFont = getStyle().messageFont != null ? getStyle().messageFont : getStyle().font;
                // The hint colour is multiplied by parentAlpha so it fades with the field; with no
                // configured colour the hint is light grey.
                if (getStyle().messageFontColor != null)
                    messageFont.setColor(getStyle().messageFontColor.r, getStyle().messageFontColor.g, getStyle().messageFontColor.b,
                            getStyle().messageFontColor.a * parentAlpha);
                else
                    messageFont.setColor(.7f, .7f, .7f, parentAlpha);
                messageFont.draw(batch, getMessageText(), x + bgLeftWidth, y + textY + yOffset);
            }
        }
    }
}
