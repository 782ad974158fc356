package com.sun.portal.wireless.taglibs.mail;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * Helpers that wrap mail objects in beans and sort them. Every comparator and inboxOrder read the
 * direction that the calling thread set each time they are called.
 */
class MailUtils {

    /**
     * 1 means ascending and -1 descending. It is kept for each thread, so a request sorts in its
     * own direction while other requests sort at the same time.
     */
    private static final ThreadLocal<Integer> direction = ThreadLocal.withInitial(() -> 1);

    public static void setSortDirection(String sd) {
        // Any value other than "down", null included, resets the order to ascending.
        direction.set(1);
        if (sd != null && sd.equals("down")) {
            direction.set(-1);
        }
    }

    public static MsgBean[] toBeanArray(Message[] msgs, String from,
                               TimeZone tz) {
        // The result has the same length and order as the input, and every bean shares the given
        // sender and time zone.
        MsgBean[] tmp = new MsgBean[msgs.length];

        for (int i = 0; i < msgs.length; i++) {
            tmp[i] = new MsgBean(msgs[i], from, tz);
        }

        return tmp;
    }

    public static FolderBean[] toFolderBeanArray(Folder[] folders) {
        FolderBean[] tmp = new FolderBean[folders.length];

        for (int i = 0; i < folders.length; i++) {
            tmp[i] = new FolderBean(folders[i]);
        }

        return tmp;
    }

    // reverses the array in place when the sort direction is down
    public static Object[] inboxOrder(Object[] in) {
        if (direction.get() < 0) {
            // For length 5, len is 4 and hlen is 2, so 0 swaps with 4 and 1 with 3 while the
            // middle stays put. Empty and single-element arrays come back unchanged.
            int len = in.length - 1;
            int hlen = in.length/2;

            for (int i = 0; i < hlen; i++) {
                Object tmp = in[i];
                in[i] = in[len - i];
                in[len - i] = tmp;
            }
            return in;
        } else
            return in;
    }

    /**
     * This overload fetches a single named item, such as one header, for all messages.
     */
    public static void prefetch(MsgBean[] msgs, String field) {
        FetchProfile fp = new FetchProfile();
        fp.add(field);
        prefetch(msgs, fp);
    }

    public static void prefetch(MsgBean[] msgs, FetchProfile fp) {
        try {
            Message[] m = new Message[msgs.length];

            for (int i = 0; i < msgs.length; i++)
                m[i] = msgs[i].getObject();

            // All messages are fetched through the first message's folder, so they must share that
            // folder. Any failure, including an empty array failing at m[0], is ignored and
            // nothing is prefetched.
            m[0].getFolder().fetch(m, fp);
        } catch (Exception e) {
            // ignore exceptions
        }
    }

    // sort folders based on name
    // the folders have an associated bean so need to get
    // the name from the underlying folder
    public static class FolderComparator implements Comparator {
        Collator collate = null;

        public FolderComparator( Collator c ) {
            collate = c;
        }

        public int compare( Object a, Object b ) {

            Folder f1 = ((FolderBean) a).getFolder();
            Folder f2 = ((FolderBean) b).getFolder();

            String tmp1 = f1.getName(), tmp2 = f2.getName();
            return direction.get()*collate.compare( tmp1 , tmp2 );
        }
    }

    // sort messages based on origination name
    public static class MsgFromComparator implements Comparator {
	Collator collate = null;

	public MsgFromComparator( Collator c ) {
	    collate = c;
	}

        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            // A sender that cannot be read compares as an empty string.
            String tmp1 = "", tmp2 = "";

            try {
            tmp1 = b1.getFrom();
            } catch (MessagingException ex) { }

            try {
            tmp2 = b2.getFrom();
            } catch (MessagingException ex) { }

            return direction.get()*collate.compare( tmp1 , tmp2 );
        }
    }

    // sort messages based on the subject
    public static class MsgSubjectComparator implements Comparator {
	Collator collate = null;

	public MsgSubjectComparator( Collator c ) {
	    collate = c;
	}

        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            // A subject that cannot be read compares as an empty string.
            String tmp1 = "", tmp2 = "";

            try {
            tmp1 = b1.getSubject();
            } catch (MessagingException ex) { }

            try {
            tmp2 = b2.getSubject();
            } catch (MessagingException ex) { }

            return direction.get()*collate.compare( tmp1 , tmp2 );
        }
    }

    // sort messages based on the received date
    public static class MsgDateComparator implements Comparator {

        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            Message m1 = b1.getObject(),
                    m2 = b2.getObject();

            Date d1;

            // An unreadable or missing received date puts that message last when ascending and
            // first when descending.
            try {
                d1 = m1.getReceivedDate();
            } catch (MessagingException ex) {
                return direction.get()*1;
            }

            Date d2;

            try {
                d2 = m2.getReceivedDate();
            } catch (MessagingException ex) {
                return direction.get()*-1;
            }

            if (d1 == null || d2 == null)
                return (d1 == d2) ? 0 : direction.get()*((d1 == null) ? 1 : -1);
            return direction.get()*d1.compareTo( d2 );
        }
    }

    // sort messages based on id
    public static class MsgIdComparator implements Comparator {

        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            // Messages are ordered by msgid.
            int i = b1.getMsgid(), j = b2.getMsgid();

            return direction.get()*(i - j);
        }
    }

    // presents seen messages after unseen
    // breaks ties by id
    public static class MsgSeenComparator implements Comparator {
        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            // A flag that cannot be read counts as unseen. When ascending, unseen messages come
            // first and each group is ordered by id. "down" reverses both.
            int i = b1.getMsgid(), j = b2.getMsgid();
            boolean s1, s2;

            try {
                s1 = b1.isSeen();
            } catch ( Exception e ) {
                s1 = false;
            }

            try {
                s2 = b2.isSeen();
            } catch ( Exception e ) {
                s2 = false;
            }

            if ( s1 == s2 )
                return direction.get()*( i - j );
            else if ( s1 )
                return direction.get();
            else
                return -direction.get();
        }
    }

    // presents recent messages after non-recent
    // breaks ties by id
    public static class MsgRecentComparator implements Comparator {
        public int compare( Object a, Object b ) {

            MsgBean b1 = (MsgBean) a;
            MsgBean b2 = (MsgBean) b;

            // A flag that cannot be read counts as not recent. When ascending, non-recent messages
            // come first and each group is ordered by id. "down" reverses both.
            int i = b1.getMsgid(), j = b2.getMsgid();
            boolean s1, s2;

            try {
                s1 = b1.isRecent();
            } catch ( Exception e ) {
                s1 = false;
            }

            try {
                s2 = b2.isRecent();
            } catch ( Exception e ) {
                s2 = false;
            }

            if ( s1 == s2 )
                return direction.get()*( i - j );
            else if ( s1 )
                return direction.get();
            else
                return -direction.get();
        }
    }
}
