package tv.galneza.vplayer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files on the external storage (the SD card).
 */
public class FileUtils {

	public FileUtils(Context context) {
	}

	/**
	 * Writes text, UTF-8, to fileName under the external storage directory, replacing what was
	 * there and making the folders on the way.
	 */
	public static void writeSDFile(String fileName, String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}
