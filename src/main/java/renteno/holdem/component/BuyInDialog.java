/*
 * Modal dialog for choosing a buy-in amount with a slider between a minimum and maximum in steps
 * of 10. One listener updates the "$" amount label as the slider moves, sends the chosen amount to
 * the BuyInHandler on Accept, and closes the dialog on Accept or Cancel. show gives the slider its
 * width just before the dialog appears.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class BuyInDialog extends BaseDialog {
    private final BuyInHandler handler;
    private final Label buyInMessageLabel;
    private final Label buyInAmountLabel;
    private final Slider buyInSlider;
    private final TextButton acceptButton;
    private final TextButton cancelButton;

    /**
     * One listener serves the slider and both buttons and tells them apart by identity.
     */
    private final ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == buyInSlider) {
                // The float value is truncated for display; with min 100 and max 1000 the slider
                // lands on 100, 110, ..., 1000.
                buyInAmountLabel.setText("$" + (int) buyInSlider.getValue());
            } else if (actor == acceptButton) {
                // The handler runs before hide, so it sees the dialog still open; a null handler
                // throws here and the dialog stays open.
                handler.onBuyIn((int) buyInSlider.getValue());
                hide();
            } else if (actor == cancelButton) {
                hide();
            }
        }
    };
    private final Table table;
    private final Cell<Slider> sliderCell;

    public BuyInDialog(BaseAssets assets, BuyInHandler buyInHandler, int minimumBuyIn, int maximumBuyIn) {
        super(assets, "golden_purple_dialog");
        this.handler = buyInHandler;

        buyInMessageLabel = new Label("", assets.getSkin(), "message_dialog_content_label");
        Utils.updateLabelWithCenterText(buyInMessageLabel, "Buy In: ", 0.2f);
        buyInAmountLabel = new Label("", assets.getSkin(), "buy_in_amount_label");
        // The label starts at the minimum because a new slider starts at its minimum value.
        Utils.updateLabelWithCenterText(buyInAmountLabel, "$" + minimumBuyIn, 0.2f);
        buyInSlider = new Slider(minimumBuyIn, maximumBuyIn, 10f, false, assets.getSkin(), "buy_in_slider");
        buyInSlider.addListener(changeListener);

        acceptButton = new TextButton("Accept", assets.getSkin(), "green_button");
        acceptButton.addListener(changeListener);
        cancelButton = new TextButton("Cancel", assets.getSkin(), "yellow_button");
        cancelButton.addListener(changeListener);

        final HorizontalGroup row = new HorizontalGroup();
        row.addActor(acceptButton);
        row.addActor(cancelButton);

        table = new Table(assets.getSkin());
        table.add(buyInMessageLabel);
        table.add(buyInAmountLabel);
        // The cell is kept so show can set the slider's preferred width later.
        sliderCell = table.add(buyInSlider).pad(10f);
        table.row();
        // Spans the three cells of the first row: the two labels and the slider.
        table.add(row).colspan(3);
        add(table);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public Dialog show(Stage stage) {
        // Set before layout so the table sizes itself with the 500-wide slider before super.show
        // positions the dialog.
        sliderCell.prefWidth(500f);
        table.layout();
        return super.show(stage);
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Callback that receives the accepted amount, already truncated to an int.
     */
    public interface BuyInHandler {
        void onBuyIn(int amount);
    }
}
