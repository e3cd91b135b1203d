/*
 * Adds files to a zip archive, extracts archives and lists entry names through static zip4j calls.
 * The list form of addToZip can first delete an existing archive, then passes each name in order
 * to the single-file form. Zip errors are printed and swallowed, not thrown.
 */
package brilevia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public abstract class ZipHandler {
    public static void addToZip(String zipName, String fileName, boolean deleteOriginals) {
        ZipFile zip;
        try {
            zip = new ZipFile(zipName);
            zip.addFile(fileName);
        } catch (ZipException e) {
            e.printStackTrace();
            // Returning here skips the deletion, so an original is removed only after it was added
            // without error.
            return;
        }
        if (deleteOriginals) {
            File file = new File(fileName);
            file.delete();
        }
    }
    //addToZip var 2
    public static void addToZip(String zipName, List<String> fileNames, boolean deleteExistingZip, boolean deleteOriginals) {
        // Deleting first leaves the archive holding only the listed files; otherwise they are
        // appended to its existing entries.
        if (deleteExistingZip) {
            File fileToZip = new File(zipName);
            if (fileToZip.exists())
                fileToZip.delete();
        }
        fileNames.forEach(e -> addToZip(zipName, e, deleteOriginals));
    }

    public static void extractAll(String fileName, String destination) {
        try {
            ZipFile zip = new ZipFile(fileName);
            zip.extractAll(destination);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    public static List<String> getFileNames(String fileName) {
        try {
            List<FileHeader> fileHeaders = new ZipFile(fileName).getFileHeaders();
            List<String> names = new ArrayList<>();
            fileHeaders.forEach(n -> names.add(n.getFileName()));
            return names;
        } catch (ZipException e) {
            e.printStackTrace();
            // Callers get null, not an empty list, when the headers cannot be read.
            return null;
        }
    }
}
