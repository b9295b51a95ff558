/*
 * Callback for a player choosing a seat to sit in or an action to take.
 */
package renteno.holdem.model;

public interface PlayerActionHandler {

    void onSitDown(int seat);

    void onAction(ActionModel actionModel);
}
