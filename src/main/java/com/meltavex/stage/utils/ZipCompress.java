/*
 * Extracts every entry of an archive bundled in the app's assets into the private files directory.
 * Directory entries become folders, and file entries are copied in 4 KB chunks.
 */
package com.meltavex.stage.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 存储
 */
public class ZipCompress {

    public void runZipOutputStream(Context context,InputStream in) throws IOException
    {
        // 创建inputStream
        InputStream istream=context.getAssets().open("2014102401.zip");

        ZipInputStream input=new ZipInputStream(istream);
        try
        {
            ZipEntry entry;

            // getNextEntry positions the stream at the next entry's data, so read below returns
            // only that entry's bytes until it returns -1.
            while((entry=input.getNextEntry())!=null)
            {
                System.out.printf("条目信息： 名称%1$s, 大小%2$d, 压缩时间%3$d \n", entry.getName(), entry.getSize(), entry.getTime());


                if(entry.isDirectory())
                {
                    // Directory entries become folders under getFilesDir, created together with
                    // any missing parents.
                    File dstdir=new File(context.getFilesDir()+"/"+entry.getName());

                    if(!dstdir.exists())
                        dstdir.mkdirs();
                }
                else//传统文件，就解压
                {
                    int count=-1;
                    byte[] buf = new byte[4096];

                    // File entries are written through openFileOutput with MODE_PRIVATE, which
                    // replaces an existing file of the same name.
                    FileOutputStream output=context.openFileOutput(entry.getName(), Context.MODE_PRIVATE);
                    try
                    {
                        while((count=input.read(buf))!=-1)
                        {
                            output.write(buf, 0, count);
                        }
                    }
                    finally
                    {
                        // Each output is closed in finally even if a write fails. The zip stream
                        // is likewise closed after the last entry or on error.
                        output.close();
                    }
                }
            }
        }
        finally
        {
            input.close();
        }



    }

}
