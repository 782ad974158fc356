// Stand-in for the single sign-on adapter of the mail service: the signed-in user's IMAP store.
package com.sun.ssoadapter;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;

/**
 * Connects the session's user to the mail server of the settings (protocol, host, port, password,
 * domain; a system property mail-taglib.port points it at another port), and adds the user's name
 * (user) and address to the settings.
 */
public class MailSSOAdapter extends SSOAdapter {

    public Object getConnection() throws Exception {
        String user = token.getPrincipalName();
        String port = System.getProperty("mail-taglib.port", properties.getProperty("port"));
        properties.setProperty("port", port);
        properties.setProperty("user", user);
        properties.setProperty("address", user + "@" + properties.getProperty("domain"));

        Store store = Session.getInstance(new Properties()).getStore(properties.getProperty("protocol"));
        store.connect(properties.getProperty("host"), Integer.parseInt(port), user,
                properties.getProperty("password"));
        return store;
    }
}
