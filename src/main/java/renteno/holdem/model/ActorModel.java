/*
 * Names the seat whose turn it is and the actions allowed to it, with a log formatter.
 */
package renteno.holdem.model;

import java.util.List;

public class ActorModel {

    public int seatId;
    public List<ActionModel> allowedActions;

    public String print() {
        StringBuilder sb = new StringBuilder();
        // Every action is followed by a comma and space, including the last; a null list prints
        // N/A.
        sb.append("seatId:" + seatId + " actions:");
        if (allowedActions != null) {
            for (ActionModel actionModel : allowedActions) {
                sb.append(actionModel.print() + ", ");
            }
        } else {
            sb.append("N/A");
        }

        return sb.toString();
    }
}
