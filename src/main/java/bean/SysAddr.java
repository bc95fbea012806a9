/*
 * Read-only region entry made of an id and a display name.
 */
package bean;

/**
 * 地区
 */
public class SysAddr {

    private Long id;
    private String name; //名称

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
