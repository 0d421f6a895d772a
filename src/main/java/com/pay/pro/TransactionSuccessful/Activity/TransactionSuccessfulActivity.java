package com.pay.pro.TransactionSuccessful.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.R;

/**
 * Receipt screen for a transaction. Also holds the printer commands that the print flow sends.
 */
public class TransactionSuccessfulActivity extends AppCompatActivity {

    /**
     * ESC a 1: centre the following printed lines.
     */
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_successful);
    }

    /**
     * Turns the bitmap into one ESC/POS raster image command, GS v 0 in normal density: the
     * header 1D 76 30 00, the row width in bytes and the height in dots (each low byte first),
     * then the rows, eight pixels to a byte with the leftmost pixel in the high bit. A pixel
     * prints (bit 1) when it is mostly opaque and darker than mid grey; the last byte of a row
     * is padded with white.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;

        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1d;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (bytesPerRow & 0xff);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xff);
        command[6] = (byte) (height & 0xff);
        command[7] = (byte) ((height >> 8) & 0xff);

        int[] row = new int[width];
        int index = 8;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && gray < 128) {
                    command[index + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            index += bytesPerRow;
        }
        return command;
    }
}
