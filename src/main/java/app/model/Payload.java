package app.model;

import java.io.Serializable;

/**
 * A row of the phone contact picker: a letter header (type 1) or a contact (type 2) with its name
 * (title), phone number (content) and initial (remark, "#" when it has none).
 */
public class Payload implements Serializable {

    public int type;
    public String title = "";
    public String content = "";
    public String remark = "";

    public Payload(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
