/*
 * Renders an int as a centered row of digit images, one 100x147 table cell per character of its
 * decimal string.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GoldenNumber extends BaseComponent {
    private Table table = new Table();

    public GoldenNumber(BaseAssets assets, int number) {
        super(assets);
        String numberString = String.valueOf(number);
        for (int count = 0; count < numberString.length(); count++) {
            // Each character is appended to "control/0", so 42 loads control/04 and then
            // control/02.
            String fileName = "control/0" + numberString.charAt(count);
            Image image = new Image(assets.getAtlas().findRegion(fileName));
            table.add(image).size(100, 147);
        }
        addActorAndCenter(table);
    }
}
