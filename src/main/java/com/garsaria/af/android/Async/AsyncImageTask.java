/*
 * Loads Drawables from URLs off the main thread and keeps them in a URL-keyed map of soft
 * references, so the garbage collector may drop them under memory pressure. loadDrawable answers
 * from that map when it can. Otherwise a five-thread pool downloads the image, stores it, and
 * posts the result through a Handler to the callback. The Handler binds to the Looper of the
 * thread that constructs this object, so callbacks run there.
 */
package com.garsaria.af.android.Async;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageTask {

	public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5); // 固定五个线程来执行任务  
	private final Handler handler = new Handler();
	
	/** 
	 * 执行异步任务 
	 * @param id 
	 * @param imageUrl 
	 * @param callback 
	 */  
	public Drawable loadDrawable(final int id,final String imageUrl,final ImageCallback callback){
		// A cached entry whose referent was collected, or which holds null from a failed download,
		// falls through to a fresh download. Two calls for the same URL before the first finishes
		// both download.
		if(imageCache.containsKey(imageUrl)){
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if(softReference.get() != null){
				return softReference.get();
			}
		}
		executorService.submit(new Runnable(){
			@Override
			public void run() {
				try {
					Drawable drawable = loadImageFromUrl(imageUrl);
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					System.out.println(Thread.currentThread().getId());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable, id);
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

		});
		// Null means the image arrives later through callback, tagged with the same id.
		return null;
	}
	
    protected Drawable loadImageFromUrl(String imageUrl) {  
        //此方法不缓存到本地
        InputStream inputStream = null;  
        Drawable drawable = null;  
        try {  
            URL url = new URL(imageUrl);  //may throw MalformedURLException
            inputStream = (InputStream) url.getContent();
            drawable = Drawable.createFromStream(inputStream, "src");  //may throw Exception
           
        } catch (Exception e) {  
        	// Any failure leaves drawable null, and that null is what gets cached and passed to
        	// the callback.
        	e.printStackTrace();
        } finally {
        	if(inputStream!=null) {
                try {
                	inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return drawable;  
    }  
	
	/** 
	 * 回调接口 
	 */  
	public interface ImageCallback{  
	    public void imageLoaded(Drawable drawable, int id);  
	}  

}
