package com.sun.portal.wireless.services.cdm;

import com.iplanet.am.util.Debug;
import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientDetectionException;
import com.iplanet.services.cdm.ClientsManager;
import com.sun.portal.wireless.util.MAPConfigProperties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class CCPPClientDetector extends MAPClientDetector {
    private String thisClassName = null;
    public static final String[]  CPI_PROFILE_HEADERS =  {
        "x-wap-profile",
        "Profile",
    };
    public static final String PROPS_HEADERS = "ps.uaprof.http.headers";
    public static final String REQ_PROF_ATTR = "com.sun.profile.uri";
    protected static Debug   debug = Debug.getInstance("CCPPClientDetector");
    private static Hashtable profileURITable = new Hashtable();
    private static Map       statusMap = new HashMap();
    private static String[] headerNames = null;

    static  {
        String value = MAPConfigProperties.get(PROPS_HEADERS, null);
        if (value != null) {
            StringTokenizer st = new StringTokenizer(value);
            headerNames = new String[st.countTokens()];
            int i =0;
            while (st.hasMoreTokens()) {
                headerNames[i] = st.nextToken();
                i++;
            }
        } else {
            headerNames = CPI_PROFILE_HEADERS;
        }
    }

    public CCPPClientDetector() {
        thisClassName = this.getClass().getName();
    }

    public Client getCCPPClient(String profURI, Client client,
				HttpServletRequest request) {
        if (debug.messageEnabled()) {
            debug.message(thisClassName + " :getCCPPClient(uri) = "+ profURI);
        }
        Client ccppClient = null;
        Object mergeIndicator = null;

        /*
         * we are using 2 locking objects for performance reasons.
         * 1st synchronizer makes sure the 2 hashtables access is
         * synchronized. Most threads should get the Client Object
         * at this level itself and return.
         * The 2nd synchronizer i.e. the mergeIndicator makes sures
         * if there are a thousand simultaneous request for each
         * unique Profile URI', only one of them gets to calls the
         * 'profile merging part'. i.e. only 'one at a time' for one
         * unique URI.
         */
        synchronized(statusMap) {
            if ((ccppClient = (Client)profileURITable.get(profURI)) != null) {
                return ccppClient;
            }
            mergeIndicator = statusMap.get(profURI);
            if (mergeIndicator == null) {
                mergeIndicator = new Object();
                statusMap.put(profURI, mergeIndicator);
                if (debug.messageEnabled()) {
                    debug.message("*** Adding to MonitorList: "+profURI);
                }
            }
        }

        synchronized(mergeIndicator) {
            // Recheck if the Profile exists in the table... if it does
            // and someone else has processed the info... get it and go
            // home.
            if ((ccppClient = (Client)profileURITable.get(profURI)) != null) {
            	return ccppClient;
            }

            if (debug.messageEnabled()) {
            	debug.message("*** Merging profiles for: "+profURI);
            }
            try {
                Map map = getMergedUAProfile(client, request);
                if (map != null) {
                    ccppClient = makeAndAddClient(profURI, client, map);
                }
            } catch (Throwable e) {
                debug.warning(thisClassName + " ::" +
                              " " + "Merge profile failed.", e);
            } 
            
            /* 
             * Remove the object... if other threads still are waiting
             *  on this object... they will quickly check the hashtable
             * for Profile and return.
             */
            synchronized(statusMap) {
                statusMap.remove(profURI);
            }
        } // synch(mergeIndicator) ends here
        return ccppClient;
    }

	private Client makeAndAddClient(String profURI, Client localClient, Map cMap) {
		if (profURI == null || cMap == null) 
			return null;
		
		Set ctSet = makeClientType(profURI);
		cMap.put("clientType", ctSet);

		String parentCT = localClient.getClientType();
		Set parentSet = createSet(parentCT);
		cMap.put("parentId", parentSet);
		
		String clientType = getFirstAndOnlyString(ctSet);

		// Made by Merging UAProfile
		if (debug.messageEnabled()) {
		    debug.message(thisClassName + " : " +
				  "makeClient() = " + profURI +
				  " :: ClientType = " + clientType +
				  " : Parent : " + parentSet);
		}
		Client c=null;
		try {
		    c = this.addClient(clientType, cMap, false);
		    profileURITable.put(profURI, c);
		} catch (Exception e) {
		    debug.warning(thisClassName +
			      " :: Failed to add clientType to Manager : " +
				  clientType, e);
		}
		return c;
	}

	/**
	 * This function extracts the Profile URI from the
	 * x-wap-profile and/or the Profile header.
	 */
	protected String getProfileURI(HttpServletRequest request) {
		// First lets see if it is already calculated!
		String profileURI = null;
		
		if ((profileURI = (String)((ServletRequest)request).getAttribute(REQ_PROF_ATTR)) != null) 
			return profileURI;

		// We did not find the URI... lets extract it now!
		StringBuffer sb=null;
		for(int i=0; i<headerNames.length; i++) {
		    Enumeration e = request.getHeaders(headerNames[i]);
		    while (e.hasMoreElements()) {
			String header = (String)e.nextElement();
			header = header.trim();
			if (sb == null) {
			    sb = new StringBuffer();
			} else {
			    sb.append('_');
			}
			sb.append(header);
		    }
		}
		if (sb != null) {
		    profileURI = sb.toString();
		    ((ServletRequest)request).setAttribute(REQ_PROF_ATTR, profileURI);
		}
		return	profileURI;
	}

    /**
     * This is the function defined in ClientDetector.
     * 
     * @return String : ClientType
     */
    public String getClientType(HttpServletRequest request) throws ClientDetectionException {
        String profileURI = getProfileURI(request);
        Client client=null;
        
        // First Check if this Profile was seen before...
        if ((profileURI != null) &&
            (client = (Client)profileURITable.get(profileURI)) != null) {
            String ct = client.getClientType();
            if (debug.messageEnabled()) {
                debug.message(thisClassName + ": ====== getClientType(perf)"+
                              " Returning: " + ct );
            }
            return ct;
        }
        
        // Client type matched by the User-Agent
        String uaMatchedClientType = super.getClientType(request);
        
        if (debug.messageEnabled()) {
            debug.message(thisClassName + ":: UA Match = " +
                          uaMatchedClientType +
                          " :: Profile URI = " + profileURI);
        }

        // Legacy devices send no profile URI.
        if (profileURI == null) {
            if (debug.messageEnabled()) {
                debug.message(thisClassName + " :: Legacy device = " +
                              uaMatchedClientType);
            }
            return uaMatchedClientType;
        }

        // We have a surrogate RI to get profile info. 
        // Lets find out if the profileURI is known before
        
        try {
            client = ClientsManager.getInstance(uaMatchedClientType);
        } catch (Exception e) {
            debug.warning("GOT Excptn: ", e);
        }
        Client ccppClient = getCCPPClient(profileURI, client, request); 
        String clientType=null;
        if (ccppClient != null) {
            clientType = ccppClient.getClientType();
        } 
        if (clientType == null) {
            clientType = uaMatchedClientType;
        }
        if (debug.messageEnabled()) {
            debug.message(thisClassName + ": ====== getClientType() Returning"+
			  ": " +clientType);
        }
        
        return clientType;
    }

    protected Map getMergedUAProfile(Client client, HttpServletRequest request)
        throws ClientDetectionException {
        debug.error(thisClassName +
		    " : Cannot support cc/pp without an RI");
        return null;
    }
}
