/*
 * Shows a countdown on a button until a reward of one type can be claimed, using the times the
 * server sends. The constructor registers the button with the network Manager. act asks the server
 * for the remaining time on the first frame and then about once a minute. handleServerEvent stores
 * the reply when its first field matches rewardType, and act then counts that time down each frame
 * and renders it. At zero the button enables, and a click calls Handler.onReward; a true result
 * sets the time back to unknown until the next reply.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.Utils;
import renteno.holdem.Manager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.concurrent.TimeUnit;

public class TimeRewardButton extends TextButton implements IServerEventHandler {
    private final BaseAssets assets;
    private final Manager manager;
    private final String text;
    private final String rewardType;

    /**
     * Null means no reply yet, shown as "(...)"; 0 means the reward is ready.
     */
    private Long timeToRewardReadyMilliSecs;
    /**
     * Zero forces a query on the next frame; a claim message for this type resets it so that fresh
     * time is fetched at once.
     */
    private long lastQueryNanoTime;

    public interface Handler {
        boolean onReward(final String reward);
    }

    public TimeRewardButton(final BaseAssets assets, final String text, final Skin skin, final String styleName, final String rewardType, final Handler handler) {
        super(text, skin, styleName);
        this.assets = assets;
        this.manager = (Manager) assets.getNetManager();
        this.text = text;
        this.rewardType = rewardType;

        timeToRewardReadyMilliSecs = null;
        lastQueryNanoTime = 0;
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A click counts only once the countdown has reached zero, even though the
                // disabled state is also set.
                if (timeToRewardReadyMilliSecs != null && timeToRewardReadyMilliSecs <= 0) {
                    if (handler.onReward(rewardType)) {
                        timeToRewardReadyMilliSecs = null;
                    }
                }
            }
        });
        manager.addServerEventHandler(this);
    }

    @Override
    public void handleServerEvent(final ServerEvent serverEvent) {
        if (serverEvent.getType() == ServerEvent.ServerEventEnum.MsgRecvd) {
            final Msg msg = (Msg) serverEvent.getData();
            switch (msg.GetType()) {
                case 12402: {
                    final String rewardType = msg.GetMsgStringAt(0);
                    if (this.rewardType.equals(rewardType)) {
                        // The second field is parsed as milliseconds; a non-numeric value makes
                        // parseLong throw.
                        timeToRewardReadyMilliSecs = Long.parseLong(msg.GetMsgStringAt(1));
                    }
                }
                break;
                case MsgDict.S_CLAIM_REWARD: {
                    final String rewardType = msg.GetMsgStringAt(0);
                    if (this.rewardType.equals(rewardType)) {
                        lastQueryNanoTime = 0;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        if (lastQueryNanoTime == 0 || System.nanoTime() - lastQueryNanoTime > TimeUnit.MINUTES.toNanos(1)) {
            manager.sendGetTimeToReward(rewardType);
            lastQueryNanoTime = System.nanoTime();
        }

        if (timeToRewardReadyMilliSecs == null) {
            setDisabled(true);
            setText(text + " (...)");
        } else if (timeToRewardReadyMilliSecs > 0) {
            setDisabled(true);
            // For example, 90,500 ms shows as 90 seconds, and a 0.016 s frame subtracts 16 ms.
            // Clamping at 0 lets the next frame take the enabled branch.
            setText(text + "(" + Utils.formatDurationSecs(timeToRewardReadyMilliSecs / 1000) + ")");
            timeToRewardReadyMilliSecs = timeToRewardReadyMilliSecs - (long) (delta * 1000);
            if (timeToRewardReadyMilliSecs < 0) {
                timeToRewardReadyMilliSecs = 0L;
            }
        } else {
            setDisabled(false);
            setText(text);
        }
    }
}
