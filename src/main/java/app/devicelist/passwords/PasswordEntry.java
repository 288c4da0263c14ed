package app.devicelist.passwords;

/** One default router login: brand, model, user name and password. */
public final class PasswordEntry {
    public final int id;
    /** One-based position in the shipped list; the list is ordered by it. */
    public final int sortIndex;
    /** The brand. */
    public final String text;
    /** The model. */
    public final String title;
    public final String username;
    public final String password;

    public PasswordEntry(int id, int sortIndex, String text, String title, String username, String password) {
        this.id = id;
        this.sortIndex = sortIndex;
        this.text = text;
        this.title = title;
        this.username = username;
        this.password = password;
    }
}
