package waki.mobi.ze.journal.api;

/**
 * Body of the contact form's reply, read by Gson: {"success": true}.
 */
public class ResponseModel {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
