/*
 * Pairs a public key and value with a checked flag that starts false and changes only through
 * setChecked.
 */
package brivario.project.rentalhouse.app.entity;

/* 选择框的一项 */
public class KeyValueInfo {
    public String key;
    public String value;
    private boolean checked;

    public KeyValueInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
