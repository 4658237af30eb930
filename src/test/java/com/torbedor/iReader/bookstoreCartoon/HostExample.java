package com.torbedor.iReader.bookstoreCartoon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torbedor.router.api.ActivityContainer;
import com.torbedor.utils.dao.BookItem;
import com.torbedor.utils.dao.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: plays the reading app, which has a book on its shelf and opens this plug-in's store.
 * Prints the texts the store shows once its first feed is in and writes target/store.png.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void openTheStore() throws Exception {
        StoreHost.setUpApp();
        BookItem book = new BookItem();
        book.mBookID = 10007;
        book.mName = "隔壁的月光";
        book.mReadPosition = "$##12-3##$";
        book.mReadTime = System.currentTimeMillis();
        DBAdapter.getInstance().insertBook(book);

        ActivityContainer activity = StoreHost.open(StoreHost.STORE).get();
        View root = activity.getWindow().getDecorView();
        StoreHost.runUntil(() -> StoreHost.texts(root).contains("继续阅读"));

        System.out.println("The store shows:\n" + String.join("\n", StoreHost.texts(root)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/store.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/store.png");
    }
}
