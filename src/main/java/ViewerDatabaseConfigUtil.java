/*
 * Generates an OrmLite configuration file named ormlite_config.txt, run as a standalone program
 * through main. It describes the classes listed in CLASSES, and that array is its only input.
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import edu.alrizo.discoverysedge.library.operation.FolioArchive;
import edu.alrizo.discoverysedge.library.operation.FolioDownload;
import edu.alrizo.discoverysedge.library.operation.FolioUpdate;
import edu.alrizo.discoverysedge.library.operation.SectionDownload;
import edu.alrizo.discoverysedge.library.operation.SectionUpdate;
import edu.alrizo.discoverysedge.library.preview.FolioPreviewRecord;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.OtherFolioPart;
import edu.alrizo.discoverysedge.model.Section;
import edu.alrizo.discoverysedge.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil
{
	/**
	 * A persisted class that is not listed here gets no entry in the written file, so it must be
	 * added here before main is rerun.
	 */
	private static final Class<?>[] CLASSES = new Class[] {
		FolioPreviewRecord.class,
		Folio.class,
		Article.class,
		Section.class,
		OtherFolioPart.class,
		SectionDownload.class,
		FolioDownload.class,
		FolioUpdate.class,
		FolioArchive.class,
		SectionUpdate.class,
		Subscription.class
	};

	public static void main(String[] args) throws Exception
	{
		// The file name is passed to OrmLiteConfigUtil, which decides where the file is written.
		writeConfigFile("ormlite_config.txt", CLASSES);
	}
}
