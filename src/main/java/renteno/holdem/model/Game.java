/*
 * Holds a Table and a TableStateUpdateModel side by side through plain getters and setters;
 * nothing here links or validates the two.
 */
package renteno.holdem.model;

public class Game {

    private Table table;
    private TableStateUpdateModel tableStateUpdateModel;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public TableStateUpdateModel getTableStateUpdateModel() {
        return tableStateUpdateModel;
    }

    public void setTableStateUpdateModel(TableStateUpdateModel tableStateUpdateModel) {
        this.tableStateUpdateModel = tableStateUpdateModel;
    }
}
