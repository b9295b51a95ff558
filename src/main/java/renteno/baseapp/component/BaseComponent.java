/*
 * A scene2d group base that can freeze its own updates, folds a base scale factor into every scale
 * setter, and provides helpers to center children and to queue or time actions. addActorAndCenter
 * and its sized variants center children at the group's origin. center and its variants use the
 * group's width and height instead.
 */
package renteno.baseapp.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.toolkit.ScaleToAction;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;

public abstract class BaseComponent extends Group {
  protected boolean isFrozen;
  protected final BaseAssets assets;
  protected float baseScale = 1f;

  public BaseComponent(BaseAssets assets) {
    this.assets = assets;
    isFrozen = false;
  }

  @Override
  public void act(float delta) {
    if (!isFrozen) {
      super.act(delta);
    }
  }

  public void setIsFrozen(boolean isFrozen) {
    this.isFrozen = isFrozen;
  }

  public boolean isFrozen() {
    return isFrozen;
  }

  public float getBaseScale() {
    return baseScale;
  }

  public void setBaseScale(float baseScale) {
    // Divides out the old factor, then the setters apply the new one: a scale of 2 at base 2,
    // switched to base 3, gives 2 / 2 * 3 = 3. The old base must be non-zero.
    float oldBaseScale = this.baseScale;
    this.baseScale = baseScale;
    setScaleX(getScaleX() / oldBaseScale);
    setScaleY(getScaleY() / oldBaseScale);
  }

  @Override
  public void setScaleX(float scaleX) {
    super.setScaleX(baseScale * scaleX);
  }

  @Override
  public void setScaleY(float scaleY) {
    super.setScaleY(baseScale * scaleY);
  }

  @Override
  public void setScale(float scaleXY) {
    super.setScale(baseScale * scaleXY);
  }

  @Override
  public void setScale(float scaleX, float scaleY) {
    super.setScale(baseScale * scaleX, baseScale * scaleY);
  }

  protected ScaleToAction scaleTo(float x, float y) {
    // Zero duration makes the action jump to the target on its first act.
    return scaleTo(x, y, 0, null);
  }

  protected ScaleToAction scaleTo(float x, float y, float duration) {
    return scaleTo(x, y, duration, null);
  }

  /**
   * Scales to the given values relative to the base scale.
   */
  protected ScaleToAction scaleTo(float x, float y, float duration, Interpolation interpolation) {
    // Taken from the libGDX action pool; the base scale is also handed to ScaleToAction.
    ScaleToAction action = Actions.action(ScaleToAction.class);
    action.setScale(baseScale * x, baseScale * y);
    action.setDuration(duration);
    action.setInterpolation(interpolation);
    action.setBaseScale(baseScale);
    return action;
  }

  public <V extends Actor> V addActorAndCenter(V actor) {
    Utils.centerAtZero(actor);
    super.addActor(actor);
    return actor;
  }

  public <V extends Actor> V addActorAndCenterWithSize(V actor, float width, float height) {
    actor.setSize(width, height);
    Utils.centerAtZero(actor);
    super.addActor(actor);
    return actor;
  }

  public <V extends Actor> V addActorAndCenterWithSize(V actor, Vector2 size) {
    actor.setSize(size.x, size.y);
    Utils.centerAtZero(actor);
    super.addActor(actor);
    return actor;
  }

  public <V extends Actor> void center(V actor) {
    Utils.centerAt(actor, getWidth() / 2, getHeight() / 2);
  }

  public <V extends Actor> void centerWithOffset(V actor, float x, float y) {
    center(actor);
    actor.moveBy(x, y);
  }

  public <V extends Actor> void centerWithSize(V actor, float width, float height) {
    actor.setSize(width, height);
    center(actor);
  }

  public <V extends Actor> void centerWithSizeAndOffset(V actor, float width, float height, float x,
                                                        float y) {
    actor.setSize(width, height);
    center(actor);
    actor.moveBy(x, y);
  }

  public void queueAction(Action action) {
    // AfterAction waits until every action already on this group has finished, so successive calls
    // run one after another.
    AfterAction afterAction = new AfterAction();
    afterAction.setAction(action);
    afterAction.setTarget(this);
    addAction(afterAction);
  }

  public Action moveByAction(final float x, final float y, final float duration) {
    // The runnable starts the move on this group while the delay keeps the sequence busy for the
    // same time. Later steps therefore wait for the move, even if the sequence itself runs on
    // another actor.
    return Actions.sequence(Actions.run(new Runnable() {
      @Override public void run() {
        addAction(Actions.moveBy(x, y, duration));
      }
    }), Actions.delay(duration));
  }

  public Action moveToAction(final float x, final float y, final int align, final float duration) {
    // Same pattern as moveByAction; align picks which point of this group ends up at x, y.
    return Actions.sequence(Actions.run(new Runnable() {
      @Override public void run() {
        addAction(Actions.moveToAligned(x, y, align, duration));
      }
    }), Actions.delay(duration));
  }
}
