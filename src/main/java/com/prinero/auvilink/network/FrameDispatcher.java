/*
 * Sits between producers of decoded audio and video and a DataCallback. queueAudio and queueVideo
 * copy incoming bytes into preallocated pooled buffers and enqueue a frame. A worker thread
 * launched by start then polls the queue, hands each frame to the callback and marks its pool slot
 * free. Inside this class the queue is only polled or cleared under this object's lock. start
 * drains leftovers before launching the worker, and stop sets a flag, joins the worker and clears
 * the queue.
 */
package com.prinero.auvilink.network;

import java.util.LinkedList;
import java.util.Queue;

public class FrameDispatcher implements Runnable
{
  BufferPool videoPool = new BufferPool(1382400);//720x480x2x2

  /**
   * queueAudio rejects frames over 1024 bytes because each pooled audio buffer holds exactly that
   * many.
   */
  BufferPool audioPool = new BufferPool(1024);
  private DataCallback callback = null;
  private volatile boolean threadRunning = false;
  /**
   * Starts true so that run exits at once if it is invoked before start.
   */
  private volatile boolean stopRequested = true;
  private Thread worker = null;
  public Queue<MediaItem> queue = new LinkedList<MediaItem>();
  
  FrameDispatcher()
  {
    // Ten buffers per kind cap how many frames of each kind can wait at once; acquire returns -1
    // once all are taken and the frame is dropped.
    this.videoPool.allocate(10);
    this.audioPool.allocate(10);
  }

  /**
   * Delivers at most one frame, returning 1 after the callback or 0 when the queue is empty so run
   * can sleep. The slot is freed right after the callback returns and its array is then reused, so
   * the callback must copy anything it keeps.
   */
  int dispatchOne() {
    MediaItem item = takeNext();
    if (item == null) {
      return 0;
    }
    switch (item.getType())
    {
    case 0:
      AudioFrame audio = (AudioFrame)item;
      this.callback.onAudioData(audio.data, audio.size, audio.timestamp);
      this.audioPool.release(audio.poolIndex);
      break;
    case 1:
      VideoFrame video = (VideoFrame)item;
      // The length passed is the whole pooled array (1382400), not the width*height*3/2 bytes
      // copied in.
      this.callback.onVideoData(video.data, video.data.length, video.width, video.height, video.timestamp);
      this.videoPool.release(video.poolIndex);
    }

    return 1;
  }

  @Override
  public void run()
  {
    // Sleeps 10 ms only when nothing was delivered, so a backlog is drained without pauses.
    while (!this.stopRequested)
    {
      int result = dispatchOne();
      if (result <= 0) {
        try {
          Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
      }
    }
    // stop spins on this flag after join until the worker has finished.
    this.threadRunning = false;
  }

  synchronized MediaItem takeNext()
  {
    if (queue.size() > 0) {
      return queue.poll();
    }
    return null;
  }

  /**
   * Copies size bytes into a free audio slot and enqueues the frame. It returns 0 whether the
   * frame was queued or dropped for bad arguments or a full pool.
   */
  synchronized int queueAudio(byte[] data, int size, int timestamp)
  {
    if (data == null || size < 0 || size > data.length || size > this.audioPool.bufferSize) {
      return 0;
    }
    int idx = this.audioPool.acquire(size);
    if (idx != -1) {
      AudioFrame frame = new AudioFrame();
      frame.size = size;
      frame.timestamp = timestamp;
      frame.data = this.audioPool.buffers[idx].data;
      frame.poolIndex = idx;
      System.arraycopy(data, 0, frame.data, 0, size);
      this.queue.offer(frame);
    }
    return 0;
  }

  synchronized int queueVideo(byte[] data, int width, int height, int timestamp)
  {
    // Video is dropped whenever more than 5 items of either kind are queued; audio has no such
    // limit.
    if (this.queue.size() <= 5)
    {
      if (data == null || width <= 0 || height <= 0) {
        return 0;
      }
      // At 1.5 bytes per pixel, 640x480 gives 460800 bytes, which passes. The product is computed
      // as long so that it cannot overflow before the size checks.
      long frameSize = (long) width * height * 3 / 2;
      if (frameSize > data.length || frameSize > this.videoPool.bufferSize) {
        return 0;
      }
      int size = (int) frameSize;

      int idx = this.videoPool.acquire(size);
      if (idx != -1) {
        VideoFrame frame = new VideoFrame();
        frame.width = width;
        frame.height = height;
        frame.timestamp = timestamp;
        frame.poolIndex = idx;
        frame.data = this.videoPool.buffers[idx].data;
        System.arraycopy(data, 0, frame.data, 0, size);
        this.queue.offer(frame);
        // 1 means the frame was queued; every other path returns 0.
        return 1;
      }
    }
    return 0;
  }

  /**
   * Drains first so slots left over from an earlier run are free before the new worker starts.
   */
  int start(DataCallback cb) {
    drain();
    this.callback = cb;
    this.threadRunning = true;
    this.stopRequested = false;
    this.worker = new Thread(this);
    this.worker.start();
    return 0;
  }

  /**
   * Needs a prior start, since worker is only created there.
   */
  int stop() {
    this.stopRequested = true;
    try {
      this.worker.join();
      while (this.threadRunning)
        Thread.sleep(10L);
    }
    catch (InterruptedException e)
    {
    }
    synchronized (this) {
      // Frames still queued are dropped without freeing their slots; the next start's drain resets
      // both pools.
      this.queue.clear();
    }
    return 0;
  }

  /**
   * Frees each queued frame's slot, then marks every slot in both pools free, whoever holds it.
   */
  int drain() {
    while (true) {
      MediaItem item = takeNext();
      if (item == null) {
        break;
      }
      switch (item.getType())
      {
      case 0:
        AudioFrame audio = (AudioFrame)item;
        this.audioPool.release(audio.poolIndex);
        break;
      case 1:
        VideoFrame video = (VideoFrame)item;
        this.videoPool.release(video.poolIndex);
      }

    }

    this.audioPool.reset();
    this.videoPool.reset();
    return 0;
  }

  /**
   * A fixed array of equal-size byte buffers. acquire hands out the lowest free index and ignores
   * its size argument, so callers compare against bufferSize first.
   */
  public class BufferPool
  {
    private PoolBuffer[] buffers = null;
    private int bufferSize = 0;
    private int count;

    BufferPool(int bufferSize) {
      this.bufferSize = bufferSize;
    }

    int allocate(int count) {
      this.count = count;

      this.buffers = new PoolBuffer[this.count];
      for (int i = 0; i < this.count; i++) {
        this.buffers[i] = new PoolBuffer();
        this.buffers[i].allocate(this.bufferSize);
      }
      return 0;
    }

    int free() {
      for (int i = 0; i < this.count; i++) {
        this.buffers[i].free();
      }
      this.count = 0;
      this.buffers = null;
      return 0;
    }

    int acquire(int size) {
      for (int i = 0; i < this.count; i++) {
        if (!this.buffers[i].inUse) {
          this.buffers[i].inUse = true;
          return i;
        }
      }
      return -1;
    }

    /**
     * Out-of-range or already-free indexes are ignored, so releasing the same slot twice does
     * nothing.
     */
    int release(int idx) {
      if ((idx >= 0) && (idx < this.count) && 
        (this.buffers[idx].inUse)) {
        this.buffers[idx].inUse = false;
      }
      return 0;
    }

    int reset()
    {
      for (int i = 0; i < this.count; i++) {
        this.buffers[i].inUse = false;
      }
      return 0;
    }

    public class PoolBuffer {
      public byte[] data = null;
      public int index = 0;
      public boolean inUse = false;

      PoolBuffer() {
      }
      int allocate(int size) {
        this.data = new byte[size];
        return 0;
      }

      int free() {
        this.data = null;
        return 0;
      }
    }
  }

  /**
   * data points into a pooled buffer rather than a private copy, and poolIndex is the slot
   * dispatchOne and drain free.
   */
  public class VideoFrame
    implements FrameDispatcher.MediaItem
  {
    private byte[] data;
    private int poolIndex;
    private int timestamp;
    private int width;
    private int height;

    VideoFrame()
    {
    }

    @Override
    public int getType()
   {
      return 1;
    }
  }

  public class AudioFrame
    implements FrameDispatcher.MediaItem
  {
    private byte[] data;
    private int poolIndex;
    private int timestamp;
    private int size;

    AudioFrame()
    {
    }

    @Override
    public int getType()
    {
      return 0;
    }
  }

  /**
   * getType selects the cast in dispatchOne and drain: 0 is AudioFrame and 1 is VideoFrame. Items
   * of any other type are dequeued and nothing is released.
   */
  public static abstract interface MediaItem
  {
    public abstract int getType();
  }
}
