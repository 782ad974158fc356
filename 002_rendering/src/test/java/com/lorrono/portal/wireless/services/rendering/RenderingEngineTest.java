package com.lorrono.portal.wireless.services.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplanet.services.cdm.ClientsManager;
import com.lorrono.engine.Content;

import org.junit.Test;

public class RenderingEngineTest {

    private final RenderingEngine engine =
            RenderingEngineFactory.getInstance().getEngine(null, "RenderingEngineTest");

    @Test
    public void aPortletFragmentOfSeveralElementsIsRenderedWhole() throws Exception {
        Content content = engine.renderContent("<AmlPage>one</AmlPage><AmlPage>two</AmlPage>",
                ClientsManager.getDefaultInstance(), false, false, true);
        String contents = content.getContents();
        assertTrue(contents, contents.indexOf("one") >= 0);
        assertTrue(contents, contents.indexOf("one") < contents.indexOf("two"));
        assertEquals("text/html; charset=UTF-8", content.getHeader("Content-type"));
    }

    @Test(expected = RenderingException.class)
    public void aNullClientCannotBeRenderedFor() throws Exception {
        engine.renderContent("<AmlPage>one</AmlPage>", null);
    }
}
