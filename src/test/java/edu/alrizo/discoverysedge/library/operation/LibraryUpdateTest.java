/*
 * Runs LibraryModel.update against a stub serving a copy of stubs/data/catalog.txt, then edits
 * that copy and updates again. The first update must add the catalogue's four folios and store
 * them. The second must change an existing Folio object in place and keep the folio no longer
 * listed in the model with shouldPersist turned off.
 */
package edu.alrizo.discoverysedge.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.alrizo.discoverysedge.TestApplication;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LibraryUpdateTest
{
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void updateAddsTheCatalogsFoliosThenUpdatesThemAndMarksTheOneGone() throws Exception
    {
        // The catalogue is copied into the temporary folder so the edits below never touch the
        // shared file.
        Path catalog = Files.copy(Paths.get("stubs/data/catalog.txt"), _folder.getRoot().toPath().resolve("catalog.txt"));
        TestApplication app = TestApplication.current();
        app.startStub(catalog.getParent());
        LibraryModel model = app.get(LibraryModel.class);

        assertNull(app.await(model.update()).getThrowable());
        assertEquals(4, model.getFolios().size());
        Folio january = model.getFolios().get("issue201401");
        assertEquals("January 2014", january.getFolioNumber());
        assertEquals(4, Folio.getDao().countOf());

        // The last line, folio "sampler", goes; January's price changes. Last-Modified moves on.
        List<String> lines = Files.readAllLines(catalog);
        // The test expects January's entry on line index 1, and writing all but the last line
        // drops "sampler".
        lines.set(1, lines.get(1).replace("$2.99", "$1.99"));
        Files.write(catalog, lines.subList(0, lines.size() - 1));
        // Setting the time one second ahead keeps it later than the first update saw, even when
        // both writes fall within the same clock second.
        Files.setLastModifiedTime(catalog, FileTime.fromMillis(System.currentTimeMillis() + 1000));

        assertNull(app.await(model.update()).getThrowable());
        // The same january object read before the update now carries the new price, so existing
        // folios are updated in place.
        assertEquals("$1.99", january.getPrice());
        assertTrue(january.shouldPersist());
        assertFalse(model.getFolios().get("sampler").shouldPersist());
    }
}
