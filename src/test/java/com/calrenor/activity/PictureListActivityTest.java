/*
 * Tests the picture picker and the ImageLoader that fills its cells. The first test writes two PNG
 * images, one directly in the public Pictures directory and one in a subfolder under a .jpg name,
 * plus a text file. It checks that the grid lists only the two images and shows the cached decoded
 * bitmap once the loader delivers it. It also checks that each tap toggles selection and that done
 * returns the selected paths in tap order. The other two tests work on ImageLoader directly: one
 * resets its singleton by reflection to check that a task queued right after creation runs. The
 * other hands ImageLoadHandler a decoded holder to check that the view's tag decides whether the
 * bitmap is set.
 */
package com.calrenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calrenor.TestSupport;
import com.calrenor.base.utils.ImageLoadHandler;
import com.calrenor.base.utils.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureListActivityTest {

    private static String image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 600 by 600 bitmap is always written as PNG data, so b.jpg holds PNG bytes
            // despite its name.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static View cell(RecyclerView grid, int position) {
        // Lets the grid lay out again after a change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void picksImagesFromTheGridAndReturnsThePaths() throws Exception {
        TestSupport.startGame();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new File(dir, "shots").mkdirs();
        String a = image(dir, "a.png");
        String b = image(new File(dir, "shots"), "b.jpg");
        new File(dir, "notes.txt").createNewFile();

        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.sdk_picture_list_grid);
        // The text file is left out and the image in the subfolder is counted, giving 2.
        assertEquals(2, grid.getAdapter().getItemCount());

        // The cells show the placeholder until the pool thread's decode reaches the main thread.
        final ImageView first = (ImageView) cell(grid, 0).findViewById(R.id.sdk_pictrue_list_item_img);
        final Drawable placeholder = first.getDrawable();
        // Waits for a BitmapDrawable other than the placeholder, that is, the delivered decode.
        TestSupport.waitFor(() -> first.getDrawable() instanceof BitmapDrawable && first.getDrawable() != placeholder);
        // The very same Bitmap object as the loader's cache entry for path a, so the cell shows
        // the cached decode itself.
        assertSame(ImageLoader.getInstance(null).getBitmapFromCache(a), ((BitmapDrawable) first.getDrawable()).getBitmap());

        cell(grid, 0).performClick();
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.sdk_pictrue_list_item_selected).getVisibility());
        // A second tap on the same cell deselects it.
        cell(grid, 0).performClick();
        assertEquals(View.INVISIBLE, cell(grid, 0).findViewById(R.id.sdk_pictrue_list_item_selected).getVisibility());
        cell(grid, 1).performClick();
        // Selecting b and then a yields b before a in the result, so the order follows the taps
        // and not the grid.
        cell(grid, 0).performClick();

        activity.findViewById(R.id.sdk_picture_list_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(b, a)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("paths"));
    }

    @Test
    public void aTaskAddedRightAfterTheLoaderIsMadeRuns() throws Exception {
        Field instance = ImageLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        for (int i = 0; i < 20; i++) {
            // Clears the private static instance so each round builds a fresh loader; twenty
            // rounds give a timing-dependent loss of the first task many chances to show.
            instance.set(null, null);
            CountDownLatch ran = new CountDownLatch(1);
            ImageLoader.getInstance(ImageLoader.Type.LIFO).addTask(ran::countDown);
            // The timeout makes a lost task fail the test instead of hanging it.
            assertTrue(ran.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aDecodedImageSkipsACellReusedForAnotherPath() {
        ImageLoader loader = ImageLoader.getInstance(ImageLoader.Type.LIFO);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag holds the path the cell now shows, while the holder's url is the path the bitmap
        // was decoded for.
        view.setTag("/new.png");
        ImageLoader.ImageHolder holder = loader.new ImageHolder();
        holder.imageView = view;
        holder.url = "/old.png";
        holder.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Message message = Message.obtain();
        message.obj = holder;
        // The handler is called directly, with no looper involved.
        new ImageLoadHandler(loader).handleMessage(message);
        // The tag and the url differ, so the decoded bitmap is not applied.
        assertEquals(null, view.getDrawable());

        holder.url = "/new.png";
        // The same message, now with a matching url, sets the bitmap.
        new ImageLoadHandler(loader).handleMessage(message);
        assertNotSame(null, view.getDrawable());
    }
}
