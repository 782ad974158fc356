package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CommandTag;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;
import javax.servlet.jsp.JspException;

/**
 * Processes operations related to moving or copying a message.
 */

public class MoveMessageTag extends CommandTag {
    private String src = null;
    private String dest = null;
    private String idx = null;
    private boolean isCopy = false;

    /**
     * Moves or copies the message from the source folder to the
     * target folder.
     *
     * @return true if the message was moved or copied, false otherwise.
     */
    public boolean execute()
    throws JspException {

	MailContext mc;

	try {
	    mc = MailContext.getContext( pageContext );
	} catch (Exception e) {
	    throw new JspException(
		    	this.getClass().getName() + 
			".execute():  Couldn't get mail context:  "+
			e.getMessage());
	}
        // Any earlier error code is cleared before the operation is attempted.
        mc.setErrorCode("");

	try {
	    mc = MailContext.getContext( pageContext );
	} catch (Exception e) {
	    throw new JspException(
		    	this.getClass().getName() + 
			".execute():  Couldn't get mail context:  "+
			e.getMessage());
	}

        Folder opened = null;
        try {
            Store store = mc.getMailStore();
            Folder srcfolder = null;
            Folder destfolder = store.getFolder(dest);
            // A non-numeric index throws here and ends with a false result.
            int i = Integer.parseInt(idx);

            // src is null when operating on the current folder
            if (src == null) {
                srcfolder = mc.getCurrentFolder().getFolder();
            } else {
                srcfolder = store.getFolder(src);
            }

            // Creating the destination first lets a move or copy target a folder that does not
            // exist yet.
            if (!destfolder.exists())
                destfolder.create(Folder.HOLDS_MESSAGES);

            // with a src folder the index is the message number in that folder
            Message msg = null;
            if (src != null) {
                if (!srcfolder.isOpen()) {
                    srcfolder.open(Folder.READ_WRITE);
                    opened = srcfolder;
                }
                msg = srcfolder.getMessage(i);
            // otherwise the index points into the current message collection
            } else {
                MsgBean[] beans = mc.getMsgsCollection();
                // An index past the end returns false without changing any folder. A negative
                // index throws and is handled below.
                if (i >= beans.length) {
                    return false;
                } else {
                    msg = beans[i].getObject();
                }
            }

            Message[] msgs = new Message[1];
            msgs[0] = msg;

            // The message is appended to the destination before it is flagged. A failed append
            // therefore leaves the source message unflagged.
            destfolder.appendMessages(msgs);

            // A move only sets the DELETED flag. The message leaves the source folder when that
            // folder is expunged.
            if (!isCopy)
                msg.setFlag(Flags.Flag.DELETED, true);
        } catch (Exception e) {
            // Any failure clears the folder names and reports false.
            release();
            return( false );
        } finally {
            // A source folder opened here is closed again without expunging, so a moved message
            // still leaves it only when it is expunged.
            try {
                if (opened != null)
                    opened.close(false);
            } catch (Exception e) {
            }
        }

        release();
	return( true );
    }

    /**
     * Resets the source and destination folder names.
     */
    public void release() {
        // Only the folder names are cleared here.
        super.release();
        src = null;
        dest = null;
    }

    /**
     * Used to specify the name of the source folder being moved from.
     *
     * @param name a folder name.
     */
    public void setSrc( String name ) {
        this.src = evalAttribute(name);
    }

    /**
     * Used to specify the name of the destination folder being moved to.
     *
     * @param name a folder name.
     */
    public void setDest( String name ) {
        this.dest = evalAttribute(name);
    }

    /**
     * Used to indicate if this invocation is a move or copy operation.
     *
     * @param op is either "copy" or nothing (for move).
     */
    public void setOp( String op ) {
	isCopy = op.equals("copy");
    }

    /**
     * Used to specify the index of the message which is to be moved or copied.
     *
     * @param idx is a message index;  its validity is not checked
     * until the move is actually being performed.
     */
    public void setIndex( String idx ) {
        this.idx = evalAttribute(idx);
    }
}
