// Stand-in for the rendering engine's device profile read from a client of the client data store.
package com.lorrono.profile;

import com.iplanet.services.cdm.Client;
import com.lorrono.profile.interfaces.UAProfile;

import java.util.Locale;

public class UAProfileClient implements UAProfile {

    private final Client oClient;

    public UAProfileClient(final Client pClient) {
        oClient = pClient;
    }

    public String getContentType() {
        return oClient.getProperty("contentType");
    }

    public String getCharset() {
        return oClient.getCharset(Locale.getDefault());
    }

    /** The largest deck the device takes; unused, since the stand-in splits decks by page only. */
    public void setPDUSize(final int pPDUSize) {
    }
}
