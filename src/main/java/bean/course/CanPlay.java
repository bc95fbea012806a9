/*
 * Holds two int values, type and yfb, each reading 0 until set; assignment applies no checks.
 */
package bean.course;

public class CanPlay {
    private int type;
    private int yfb;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYfb() {
        return yfb;
    }

    public void setYfb(int yfb) {
        this.yfb = yfb;
    }
}
