/*
 * Inspects the running app for tests through libGDX's input multiplexer and by reading private
 * fields with reflection. stages() lists the multiplexer's processors with the last one first, and
 * assets() reads the assets field of that first listed stage. find searches stages from the
 * multiplexer's first processor onward, depth-first, for a visible text button or label whose text
 * contains the given text.
 */
package renteno.holdem;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Looks at what the app shows: its stages, in drawing order, and the actors on them. */
public class Ui {
    public static List<BaseStage> stages() {
        List<BaseStage> stages = new ArrayList<>();
        // Every processor is cast to BaseStage, so any other kind of processor in the multiplexer
        // throws ClassCastException.
        for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            stages.add(0, (BaseStage) processor);
        }
        return stages;
    }

    public static BaseAssets assets() {
        return field(stages().get(0), "assets");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        // Walks from the object's class up through its superclasses; the first class declaring the
        // name wins, and no match throws IllegalArgumentException carrying the name.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void setField(Object object, String name, Object value) {
        try {
            // Unlike field, this looks only in the object's own class, so a field declared in a
            // superclass fails with IllegalStateException.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(object, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The visible text button or label whose text holds the given text, topmost first, as a touch
     * would find it; null if none.
     */
    public static Actor find(String text) {
        List<BaseStage> stages = stages();
        Collections.reverse(stages);
        for (BaseStage stage : stages) {
            Actor found = find(stage.getRoot(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Actor find(Actor actor, String text) {
        // An invisible actor hides its whole subtree.
        if (!actor.isVisible()) {
            return null;
        }
        // The match uses contains, so part of the text, such as a prefix, is enough.
        if (actor instanceof TextButton && ((TextButton) actor).getText().toString().contains(text)
                || actor instanceof Label && ((Label) actor).getText().toString().contains(text)) {
            return actor;
        }
        if (actor instanceof Group) {
            Actor[] children = ((Group) actor).getChildren().toArray(Actor.class);
            // Children are searched last to first, since later children draw over earlier ones.
            for (int i = children.length - 1; i >= 0; i--) {
                Actor found = find(children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
