/*
 * Plain holder of one poem's fields, set once by the constructor. All fields are public and can be
 * changed afterwards.
 */
package app.core.model;

/**
 * One poem of shici.json.
 */
public class ShiciItem {
    public int id;
    public String title;
    // genre, e.g. 五言绝句
    public String type;
    // the text
    public String detail;
    // the poet
    public String creator;

    public ShiciItem(int id, String title, String type, String detail, String creator) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.detail = detail;
        this.creator = creator;
    }
}
