/*
 * Checks RenderingEngine on a fragment of two sibling AmlPage elements, expecting both to be
 * rendered as divs with a UTF-8 HTML content type. It also expects a null client to throw
 * RenderingException.
 */
package com.lorrono.portal.wireless.services.rendering;

import static org.junit.Assert.assertEquals;

import com.iplanet.services.cdm.ClientsManager;
import com.lorrono.engine.Content;

import org.junit.Test;

public class RenderingEngineTest {

    private final RenderingEngine engine =
            RenderingEngineFactory.getInstance().getEngine(null, "RenderingEngineTest");

    @Test
    public void aPortletFragmentOfSeveralElementsIsRenderedWhole() throws Exception {
        // The two AmlPage elements have no common root, so the input is a fragment rather than a
        // single well-formed document.
        Content content = engine.renderContent("<AmlPage>one</AmlPage><AmlPage>two</AmlPage>",
                ClientsManager.getDefaultInstance(), false, false, true);
        String contents = content.getContents();
        assertEquals("<div>one</div><div>two</div>", contents);
        assertEquals("text/html; charset=UTF-8", content.getHeader("Content-type"));
    }

    @Test(expected = RenderingException.class)
    public void aNullClientCannotBeRenderedFor() throws Exception {
        engine.renderContent("<AmlPage>one</AmlPage>", null);
    }
}
