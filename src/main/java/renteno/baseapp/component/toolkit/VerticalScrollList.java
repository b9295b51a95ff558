/*
 * A scroll pane that scrolls only vertically over a single-column table, with each added actor on
 * its own full-width row.
 */
package renteno.baseapp.component.toolkit;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class VerticalScrollList extends ScrollPane {
    private Table itemTable;

    public VerticalScrollList(Skin skin, String styleName) {
        // The widget is null at first and the table is put in right after.
        super(null, skin, styleName);
        setScrollingDisabled(true, false);
        itemTable = new Table();
        super.setWidget(itemTable);
    }

    /**
     * Each call adds rows after the ones already there; nothing is cleared first.
     */
    public void setItems(Actor... items) {
        for (Actor item : items) {
            itemTable.add(item).expandX().fillX();
            itemTable.row();
        }
    }
}
