/*
 * Creates, extracts and inspects zip archives on the local file system. zip starts a recursive
 * walk in addFileToZip that writes one entry per file, plus a trailing-separator entry for each
 * empty folder. unzip reads entries back in order, creates folders and files under the target and
 * refuses file entries that resolve outside it. getEntryStream and listZipEntries read an archive
 * without extracting it.
 */
package com.prinero.auvilink.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩/解压工具类
 */
public class ZipUtils {

    /**
     * 解压文件
     *
     * @param fileName 待解压的zip文件
     * @param destDir  解压目标文件夹
     * @throws Exception
     */
    public static void unzip(String fileName, String destDir) throws Exception {
        // entries must stay inside the target folder
        String destPath = new File(destDir).getCanonicalPath() + File.separator;
        // A canonical path with a trailing separator is used, so a sibling folder whose name
        // merely starts with the same text does not pass the prefix test.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(
                fileName));
        ZipEntry zipEntry = null;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            String szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing separator
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(destDir + File.separator + szName);
                folder.mkdirs();
            } else {
                File file = new File(destDir + File.separator + szName);
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    inZip.close();
                    throw new IOException("Entry is outside of the target dir: " + szName);
                }
                Logger.info("createNewFile:" + file.getAbsolutePath());
                // Parent folders are not created here, so they must come from earlier directory
                // entries or exist already.
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    // Copies in 1 KB chunks, flushing after each one, until the current entry ends
                    // (read returns -1).
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    /**
     * 压缩文件
     *
     * @param srcFileName 待压缩的文件或文件夹
     * @param zipFileName 压缩后的zip文件
     * @throws Exception
     */
    public static void zip(String srcFileName, String zipFileName) throws Exception {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(
                zipFileName));
        File file = new File(srcFileName);
        // Entry names are relative to the source's parent and begin with the source's own name:
        // zipping folder "b" holding "c.txt" gives entry "b/c.txt".
        ZipUtils.addFileToZip(file.getParent() + File.separator, file.getName(), outZip);
        // finish writes the central directory before the underlying stream is closed.
        outZip.finish();
        outZip.close();
    }

    /**
     * 把文件添加到压缩文件中
     *
     * @param folderString 待压缩的父文件夹路径
     * @param fileString   待压缩的文件或文件夹
     * @param zipOutputSteam
     * @throws Exception
     */
    private static void addFileToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            // The entry name is the relative path built up during the recursion, not the absolute
            // path.
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputSteam.closeEntry();
        } else {
            String fileList[] = file.list();
            // An empty folder gets an entry ending in a separator, so unzip recreates it as a
            // directory.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            // Recurses with the same parent prefix and a longer relative name, so nesting is kept
            // in the entry names.
            for (int i = 0; i < fileList.length; i++) {
                ZipUtils.addFileToZip(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }

    /**
     * 获得zip文件中的某个文件的Inputstream
     *
     * @param fileName
     * @param entryName 需要获得inputstream的文件名
     * @return
     * @throws Exception
     */
    public static InputStream getEntryStream(String fileName, String entryName) throws Exception {
        // The returned stream reads from this ZipFile, which must stay open while the stream is in
        // use.
        ZipFile zipFile = new ZipFile(fileName);
        ZipEntry zipEntry = zipFile.getEntry(entryName);
        return zipFile.getInputStream(zipEntry);
    }

    /**
     * 获取zip文件中的所有文件和文件夹信息
     */
    public static List<File> listZipEntries(String zipFile, boolean joinFolder, boolean joinFile) throws Exception {
        List<File> fileList = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName = "";
        // Builds relative File objects from entry names only; nothing is written to disk.
        // joinFolder and joinFile choose which kinds of entry are kept.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing separator
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (joinFolder) {
                    fileList.add(folder);
                }
            } else {
                File file = new File(szName);
                if (joinFile) {
                    fileList.add(file);
                }
            }
        }
        inZip.close();
        return fileList;
    }
}
