/*
 * Immutable id and name pair; the id is kept as a string, and the name is the text drop-down lists
 * show.
 */
package bean.common;

/**
 * id/名称
 */
public class IdName {

    private String id;
    private String name; //名称

    public IdName(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
