/*
 * Runs the mail pages against a GreenMail IMAP server that is started once for the class; its port
 * is passed on through a system property. mailbox makes a new user with three seeded messages and
 * optional folders, then signs that user in. get, subjects and the GreenMail managers then read
 * what the pages render and what the server holds. Tests that look up a user as "user" + users
 * depend on mailbox having just made that user, because the counter is shared by the whole class.
 */
package com.sun.portal.wireless.taglibs.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.portal.wireless.test.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Flags;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The mail tags through the pages of src/main/webapp/mail, against a GreenMail IMAP server. Each
 * test has a user of its own, with an inbox of three messages (see {@link #mailbox}).
 */
public class MailTagsTest {

    private static GreenMail greenMail;
    @ClassRule
    public static TestServer server = new TestServer();
    /**
     * Counts the users made so far; the newest one is named "user" + users.
     */
    private static int users = 0;

    @BeforeClass
    public static void start() throws Exception {
        // A dynamic port avoids a fixed one. The property is set before any test sends a request.
        greenMail = new GreenMail(ServerSetupTest.IMAP.dynamicPort());
        greenMail.start();
        System.setProperty("mail-taglib.port", String.valueOf(greenMail.getImap().getPort()));
    }

    @AfterClass
    public static void stop() throws Exception {
        greenMail.stop();
    }

    private static ImapHostManager imap() {
        return greenMail.getManagers().getImapHostManager();
    }

    /**
     * A new user whose inbox holds "Beta" (from Carol, 1 May, seen; an attachment), "Gamma" (from
     * Alice, 3 May) and "Alpha" (from Bob, 2 May, seen), in that order; returns its session cookie.
     */
    private static String mailbox(String... folders) throws Exception {
        String name = "user" + (++users);
        GreenMailUser user = greenMail.setUser(name + "@localhost", name, "secret");
        MailFolder inbox = imap().getInbox(user);
        // By received date the messages run Beta, Alpha, Gamma, but in the inbox, and so by
        // message number, they run Beta, Gamma, Alpha. Sorting by date and sorting by id therefore
        // give different orders.
        inbox.appendMessage(message("Beta", "Carol", true), new Flags(Flags.Flag.SEEN), new Date(1000000000000L));
        inbox.appendMessage(message("Gamma", "Alice", false), new Flags(), new Date(1000200000000L));
        inbox.appendMessage(message("Alpha", "Bob", false), new Flags(Flags.Flag.SEEN), new Date(1000100000000L));
        // A dotted name such as Work.Old makes a subfolder of the part before the dot, as
        // fetchesFolders shows.
        for (String folder : folders) {
            imap().createMailbox(user, folder);
        }
        return TestServer.login(name);
    }

    private static MimeMessage message(String subject, String from, boolean attachment) throws Exception {
        MimeMessage msg = new MimeMessage((javax.mail.Session) null);
        msg.setFrom(from + " <" + from.toLowerCase() + "@localhost>");
        msg.setSubject(subject);
        // The first paragraph is longer than the user's 40-character lines, so a shown message has
        // to wrap. The blank line becomes an empty paragraph.
        String text = subject + " starts with a first paragraph that is longer than forty characters.\n\nEnd.";
        if (attachment) {
            MimeBodyPart body = new MimeBodyPart();
            body.setText(text);
            MimeBodyPart file = new MimeBodyPart();
            file.setText("data");
            // The file name makes getAttachments list this part. The text part before it is read
            // as the body.
            file.setFileName("notes.txt");
            msg.setContent(new MimeMultipart(body, file));
        } else {
            msg.setText(text);
        }
        msg.saveChanges();
        return msg;
    }

    private static String get(String path, String cookie) throws Exception {
        TestServer.Response r = server.request(path, cookie, null);
        // Passing the body as the assertion message prints the page when the status is wrong.
        assertEquals(r.body, 200, r.status);
        return r.body;
    }

    /** The subjects of the message list of index.jsp, in order. */
    private static List<String> subjects(String body) {
        List<String> subjects = new ArrayList<String>();
        // Captures the link text that follows each message link's index parameter. The subjects
        // are single words, so \w+ takes each one whole.
        Matcher m = Pattern.compile("index=\\d+[^\"]*\">(\\w+)</a>").matcher(body);
        while (m.find()) {
            subjects.add(m.group(1));
        }
        return subjects;
    }

    private static String subjects(String cookie, String query) throws Exception {
        return String.join(",", subjects(get("/mail/index.jsp?" + query, cookie)));
    }

    @Test
    public void fetchesMessagesInEachOrder() throws Exception {
        String cookie = mailbox();
        // With no parameters the list keeps inbox order, and sd=down reverses whichever key is
        // used. from sorts by sender (Alice, Bob, Carol) and date by received date. seen puts the
        // unseen Gamma first and keeps inbox order among the seen messages, while seen with down
        // reverses the whole list. recent leaves inbox order.
        assertEquals("Beta,Gamma,Alpha", subjects(cookie, ""));
        assertEquals("Alpha,Gamma,Beta", subjects(cookie, "sd=down"));
        assertEquals("Alpha,Beta,Gamma", subjects(cookie, "sb=subject"));
        assertEquals("Gamma,Beta,Alpha", subjects(cookie, "sb=subject&sd=down"));
        assertEquals("Gamma,Alpha,Beta", subjects(cookie, "sb=from"));
        assertEquals("Beta,Alpha,Gamma", subjects(cookie, "sb=date"));
        assertEquals("Alpha,Gamma,Beta", subjects(cookie, "sb=id&sd=down"));
        assertEquals("Gamma,Beta,Alpha", subjects(cookie, "sb=seen"));
        assertEquals("Alpha,Beta,Gamma", subjects(cookie, "sb=seen&sd=down"));
        assertEquals("Beta,Gamma,Alpha", subjects(cookie, "sb=recent"));

        // size is not a sort key the page knows, so the request fails with status 500.
        assertEquals(500, server.request("/mail/index.jsp?sb=size", cookie, null).status);
    }

    @Test
    public void fetchesFolders() throws Exception {
        String cookie = mailbox("Work", "Work.Old");
        String body = get("/mail/index.jsp", cookie);
        assertTrue(body, body.contains("<h1>INBOX</h1>"));
        // Only top-level folders are listed. Work.Old appears only once parent=Work asks for the
        // children of Work.
        assertTrue(body, body.contains(">INBOX</a> <a href=\"index.jsp?folder=Work\">Work</a></p>"));

        body = get("/mail/index.jsp?parent=Work&folder=Work", cookie);
        assertTrue(body, body.contains("<h1>Work</h1>"));
        assertTrue(body, body.contains("Folders: <a href=\"index.jsp?folder=Work.Old\">Work.Old</a></p>"));
        assertEquals(0, subjects(body).size());
        // The empty Work folder lists no message and sets no error code.
        assertTrue(body, body.contains("<p class=\"error\"></p>"));

        // A missing parent or a missing folder sets MAIL_005, and a missing parent also hides the
        // folder list.
        body = get("/mail/index.jsp?parent=Nope", cookie);
        assertFalse(body, body.contains("Folders:"));
        assertTrue(body, body.contains("<p class=\"error\">MAIL_005</p>"));

        body = get("/mail/index.jsp?folder=Nope", cookie);
        assertEquals(0, subjects(body).size());
        assertTrue(body, body.contains("<p class=\"error\">MAIL_005</p>"));
    }

    @Test
    public void showsOneMessageWrapped() throws Exception {
        String cookie = mailbox("Work");
        String body = get("/mail/index.jsp?index=0", cookie);
        assertTrue(body, body.contains("<h2>Beta</h2>"));
        // Wrapped to 40: the last blank within the width is the one after "that", at position 39,
        // so the first line ends there. The remaining 32 characters fit on one line, and the empty
        // paragraph becomes an empty line before End.
        assertTrue(body, body.contains("<p>Beta starts with a first paragraph that<br/>\n"
                + "is longer than forty characters.<br/>\n<br/>\nEnd.<br/>\n</p>"));
        assertTrue(body, body.contains("Attachment: notes.txt (TEXT/PLAIN"));

        // An index past the end shows the last message of the list order, Alpha at 2. A negative
        // index shows the first message, which, sorted by subject, is also Alpha.
        assertTrue(get("/mail/index.jsp?index=9", cookie).contains("<h2>Alpha</h2>"));
        body = get("/mail/index.jsp?index=-2&sb=subject", cookie);
        assertTrue(body, body.contains("<h2>Alpha</h2>"));
        assertFalse(body, body.contains("Attachment:"));

        // an empty folder has no message to show
        body = get("/mail/index.jsp?folder=Work&index=0", cookie);
        assertTrue(body, body.contains("<h1>Work</h1>"));
        assertFalse(body, body.contains("<h2>"));
    }

    @Test
    public void eachThreadSortsInItsOwnDirection() throws Exception {
        // The direction is kept per thread. Another thread that clears its own direction leaves
        // this thread's down in place, so inboxOrder returns b before a.
        MailUtils.setSortDirection("down");
        Thread other = new Thread(() -> MailUtils.setSortDirection(null));
        other.start();
        other.join();
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(MailUtils.inboxOrder(new Object[] {"a", "b"})));
    }

    @Test
    public void messagesWithoutAReceivedDateSortLast() throws Exception {
        // Overriding getReceivedDate gives this message the earliest possible date. message() sets
        // no received date, so the other message has none.
        MimeMessage dated = new MimeMessage((javax.mail.Session) null) {
            public Date getReceivedDate() {
                return new Date(0);
            }
        };
        MsgBean[] beans = {new MsgBean(message("Undated", "Bob", false), null, null), new MsgBean(dated, null, null)};
        MailUtils.setSortDirection(null);
        // With the ascending direction, the undated message sorts after even a date of 0.
        Arrays.sort(beans, new MailUtils.MsgDateComparator());
        assertEquals(dated, beans[0].getObject());
    }

    @Test
    public void composesReplyWithPresetsAndSettings() throws Exception {
        String cookie = mailbox("Presets");
        // Index 1 in inbox order is Gamma. The reply quotes each paragraph after > without
        // wrapping it, and From shows the user's address from the settings.
        String body = get("/mail/compose.jsp?index=1", cookie);
        assertTrue(body, body.contains("<p>From: user"));
        assertTrue(body, body.contains("@localhost</p>"));
        assertTrue(body, body.contains("<p>Re: Gamma</p>\n<pre>>Gamma starts with a first paragraph that is"
                + " longer than forty characters.\n>\n>End.\n</pre>"));
        // The empty Presets folder prints the label alone. The settings list includes host and
        // lineLength but leaves out the password.
        assertTrue(body, body.contains("<p>Presets:</p>"));
        assertTrue(body, body.contains(" host=localhost;"));
        assertTrue(body, body.contains(" lineLength=40;"));
        assertFalse(body, body.contains("password"));

        // A message added straight to Presets shows on the next compose page, because the preset
        // fetch searches the folder again.
        imap().getFolder(greenMail.getUserManager().getUser("user" + users), "Presets")
                .appendMessage(message("Thanks", "Alice", false), new Flags(), new Date());
        body = get("/mail/compose.jsp", cookie);
        assertTrue(body, body.contains("<p>Presets: Thanks;</p>"));
        assertTrue(body, body.contains("<p class=\"error\"></p>"));

        // A user without a Presets folder gets MAIL_005 and no presets line.
        body = get("/mail/compose.jsp", mailbox());
        assertFalse(body, body.contains("Presets:"));
        assertTrue(body, body.contains("<p class=\"error\">MAIL_005</p>"));
    }

    @Test
    public void deletesMovesAndCopiesMessages() throws Exception {
        String cookie = mailbox();
        GreenMailUser user = greenMail.getUserManager().getUser("user" + users);
        MailFolder inbox = imap().getInbox(user);

        // Deleting only flags Beta, so the server still holds it as its first message. The listing
        // hides it because the view leaves out deleted messages.
        assertTrue(get("/mail/action.jsp?do=delete&index=0", cookie).contains("Deleted."));
        assertTrue(inbox.getMessages().get(0).isSet(Flags.Flag.DELETED));
        assertEquals("Gamma,Alpha", subjects(cookie, ""));

        // Indexes follow the listing Gamma, Alpha. The copy puts Alpha into Kept and keeps it in
        // the inbox; the move then takes Gamma, so Kept holds Alpha before Gamma.
        assertTrue(get("/mail/action.jsp?do=move&op=copy&index=1&dest=Kept", cookie).contains("Moved."));
        assertTrue(get("/mail/action.jsp?do=move&index=0&dest=Kept", cookie).contains("Moved."));
        assertEquals("Alpha", subjects(cookie, ""));
        assertEquals("Alpha,Gamma", subjects(cookie, "folder=Kept"));

        // Index 5 is past the end and x is not a number, so neither request acts on a message,
        // unlike index.jsp, which brings an index into range.
        assertFalse(get("/mail/action.jsp?do=move&index=5&dest=Kept", cookie).contains("Moved."));
        assertFalse(get("/mail/action.jsp?do=delete&index=x", cookie).contains("Deleted."));
    }

    @Test
    public void deletesFolders() throws Exception {
        String cookie = mailbox("Old", "Old.Older");
        GreenMailUser user = greenMail.getUserManager().getUser("user" + users);
        // Deleting Old also removes its subfolder Old.Older and leaves INBOX in place.
        assertTrue(get("/mail/action.jsp?do=deletefolder&dest=Old", cookie).contains("Deleted."));
        assertNull(imap().getFolder(user, "Old"));
        assertNull(imap().getFolder(user, "Old.Older"));
        assertNotNull(imap().getFolder(user, "INBOX"));

        // Deleting a folder that no longer exists fails and sets MAIL_005.
        String body = get("/mail/action.jsp?do=deletefolder&dest=Old", cookie);
        assertFalse(body, body.contains("Deleted."));
        assertTrue(body, body.contains("<p class=\"error\">MAIL_005</p>"));
    }

    @Test
    public void contextFollowsTheSignOn() throws Exception {
        TestServer.Response r = server.request("/mail/index.jsp", mailbox(), null);
        // Keeps only the name and value of the HTTP session cookie.
        String httpSession = r.setCookie.split(";")[0];
        // The same HTTP session with another user's sign-on gets a new context, which lists that
        // user's Other folder. With no sign-on at all, no context can be made and the page fails
        // with status 500.
        String body = get("/mail/index.jsp", mailbox("Other") + "; " + httpSession);
        assertTrue(body, body.contains(">Other</a>"));
        assertEquals(500, server.request("/mail/index.jsp", httpSession, null).status);
    }

    @Test
    public void contextReconnectsOnceTheServerDropsTheConnection() throws Exception {
        String page = "/mail/index.jsp?folder=INBOX&index=0";
        // Connections opened while the timeout is one second are closed by the server after a
        // second idle, so the store connection drops during the sleep. The longer timeout is
        // restored before the next request. That request still shows Beta, because getContext
        // replaces a context whose store is no longer connected.
        greenMail.getImap().setClientSocketTimeout(1000);
        String cookie = mailbox();
        cookie += "; " + server.request("/mail/index.jsp?folder=INBOX", cookie, null).setCookie.split(";")[0];
        get(page, cookie);
        greenMail.getImap().setClientSocketTimeout(30000);
        Thread.sleep(1500);
        String body = get(page, cookie);
        assertTrue(body, body.contains("<h2>Beta</h2>"));
    }

    @Test
    public void unknownCollectionFetchesNothing() throws Exception {
        // contacts is not a collection the page fetches, so nothing is fetched. presetmsgs, for a
        // user with a Presets folder, is fetched.
        String body = get("/mail/action.jsp?collection=contacts", mailbox());
        assertFalse(body, body.contains("Fetched."));
        assertTrue(get("/mail/action.jsp?collection=presetmsgs", mailbox("Presets")).contains("Fetched."));
    }
}
