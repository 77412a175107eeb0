/*
 * Caches images loaded from MSR chunk files under int keys, either (file index << 16) | image ID
 * or (file name hash << 16) | image ID. The prepare and draw methods look a key up with Search; on
 * a miss they open the chunk file, load the image and append it, flagging the cache for sorting.
 * Search sorts lazily into descending key order and then binary-searches. Every getImage call
 * counts a use, so releaseSomeImage can drop the least-used entry, and releaseAllImage empties the
 * cache between scenes. The NonDisposable loaders bypass the cache.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.MSR;

public class PNGList {

    //--------------------------------------------------------------------------------image id list
    public static final int IMG_GAMEUI            = 0; 
    public static final int IMG_BLOCKDECO         = 1; 
    public static final int IMG_NUMBER            = 2; 
	public static final int IMG_STARS             = 3;
	public static final int IMG_NOTE	 		  = 4; 
	public static final int IMG_CATEGORY          = 5; 
	public static final int IMG_TITLE             = 6; 
	public static final int IMG_UPDATE            = 7;
	public static final int IMG_MISC              = 8;
	public static final int IMG_GAMECLEAR		  = 9;
	public static final int IMG_BANNER            = 10;
	public static final int IMG_MAINMENU          = 11;
	public static final int IMG_RANKGAME		  = 12;
	public static final int IMG_RANKGAME_RESULT   = 13;
	public static final int IMG_INVITE		      = 14;
	public static final int IMG_SHOP              = 15;
	public static final int IMG_EFFECT            = 16;
	
	/**
	 * Indexed by the IMG_ constants, so the order must match: IMG_NOTE, which is 4, opens
	 * "imgNote".
	 */
	public static final String []strMSR = {
		"imgGameUI",  "imgBlockDeco", "imgNumber", "imgStars", "imgNote",    "imgCategory", "imgTitle", "imgUpdate", "imgMisc",   
		"imgGameClear", "imgBanner",   "imgMainMenu", "imgRankGame", "imgRankGameResult", "imgInvite",    "imgShop", "imgEffect" };
	//-------------------------------------------------------------------------------------------------
	
	
	public MSR 			msr;
    /**
     * Slots 0 to nCacheSize-1 are filled; they are in descending dwKey order only while
     * bSortRequired is false.
     */
    _img[] 					imgCache;
    static int		INITIAL_SIZE = 50;
    int  					nCacheSize = 0;
    
    boolean			bSortRequired = false;

    public PNGList() {
    	imgCache = new _img[INITIAL_SIZE];
    }
    
    /**
     * Must run before any load or releaseAllImage, since both use msr.
     */
    void initPNG(MSR msr) {
		this.msr = msr;
    }

    // imgCache에 새로운 Image를 등록한다.
    void addElement(_img obj) {
		// Grows by 50 once a single slot is left: with 49 of 50 slots used, the array becomes 99
		// long and the new entry lands at index 49.
		if (nCacheSize == imgCache.length - 1) {
			_img[] tmp = new _img[nCacheSize + 50];
			System.arraycopy(imgCache, 0, tmp, 0, nCacheSize);
			imgCache = tmp;
		}
		
		imgCache[nCacheSize++] = obj;  
    }

    // nImageID에 해당하는 Image를 해제한다.
    void releaseImage(int nType, int nImageID) { 
		// Key example: type 3 and image 5 give 0x30005; image IDs must stay below 65536 or they
		// overlap the type bits.
		int nIndex = Search((nType<<16)|nImageID);
		if (nIndex >= 0)
			removeElementAt(nIndex);
    }

    // imgCache에서 nIndex로 지정한 객체를 제거한다. (화면이 새로 구성되거나, 메모리 확보가 필요할때 호출된다)
    void removeElementAt(int nIndex) {
	    // Vector::removeElementAt
		System.arraycopy(imgCache, nIndex+1, imgCache, nIndex, imgCache.length - nIndex - 1);
		// The shift keeps the remaining entries in order, so a sorted cache stays sorted and needs
		// no new sort.
		imgCache[--nCacheSize] = null;
    }

    // imgCache에 들어 있는 모든 객체를 제거한다. (화면을 새로 구성할때 호출된다.)
    void removeAllElements() {
		imgCache = new _img[INITIAL_SIZE];
		nCacheSize = 0;
    }
    
    // dwKey 내림차순 정렬
    private void qksort(int ilo, int ihi) {
    	
    	// Three-way partition around the middle key: keys above the pivot collect in [ilo, ieq),
    	// equal keys in [ieq, uhi] and smaller ones after uhi, and only the outer two ranges
    	// recurse. For keys 2, 5, 3 the pivot is 5 and the result is 5, 3, 2.
    	if(ilo < ihi) {
    		_img tempEntry;
    		int pivot = imgCache[(ilo + ihi) / 2].dwKey;
    		int ulo = ilo;
    		int uhi = ihi;
    		int ieq = ilo;
    		while(ulo <= uhi) {
    			if(imgCache[uhi].dwKey < pivot) {
    				uhi--;
    				continue;
    			}
    			tempEntry = imgCache[ulo];
    			imgCache[ulo] = imgCache[uhi];
    			imgCache[uhi] = tempEntry;

    			if(imgCache[ulo].dwKey > pivot) {
    				tempEntry = imgCache[ieq];
    				imgCache[ieq] = imgCache[ulo];
    				imgCache[ulo] = tempEntry;
    				ieq++;
    			}
    			ulo++;
    		}
    		qksort(ilo, ieq - 1);
    		qksort(uhi + 1, ihi);
    	}
    }
    
    // imgCache에서 dwKey로 지정한 객체의 인덱스를 검색하여 리턴한다. (객체가 존재하지 않을 경우 -1을 리턴한다.)
    int Search(int dwKey) {
		if (nCacheSize == 0)
		    return -1;

		// Fewer than 8 entries are scanned linearly, which leaves any pending sort for later.
		if (nCacheSize < 8) {
		    for(int i=0; i<nCacheSize; i++)
				if (imgCache[i].dwKey == dwKey)
				    return i;
		    return -1;
		}
		
		if(bSortRequired) {
			qksort(0, nCacheSize - 1);
			
			bSortRequired = false;
		}   

		int ilow = 0, ihigh = nCacheSize - 1;
		do {
			int j = (ilow + ihigh) / 2;
			int v = imgCache[j].dwKey;
		    if (v == dwKey)
		    	return j;
		    
		    // Keys descend, so a middle key below the target means the target lies at lower
		    // indices.
		    if (v < dwKey)
		    	ihigh = j - 1;
		    else
		    	ilow = j + 1;    
		} while (ilow <= ihigh);
		
		return -1;
    }
    
    void memoryControl() {
    }

    // 가장 적게 사용된 이미지 하나를 제거한다.
    boolean releaseSomeImage() { 
		if(nCacheSize == 0) return false;
		
		// Picks the lowest nUsed; on ties the earliest index wins.
		int nMin = Integer.MAX_VALUE;
		int nIndex = -1;
	
		for (int i = 0; i < nCacheSize; i++) {
			_img img = imgCache[i];
		
		    if (nMin > img.nUsed) {
		    	nMin = img.nUsed;
		    	nIndex = i;
		    }
		}

		if (nIndex >= 0) {
		    removeElementAt(nIndex);
		    System.gc();
		}
		
		// Returns false only when the cache is already empty.
		return true;
    }

    // msr 파일에서 nImageSlot에 해당하는 이미지를 읽어서 넘겨준다.
    Image loadImage(MSR msr, int nImageSlot, int dwKey) {  
		// Appends without checking for the key, because the callers look it up first.
		Image img = msr.loadChunkImage(nImageSlot);
		addElement(new _img(dwKey, img));

		bSortRequired = true;
		return img;
    }
    
    // 이미 읽어들인 이미지를 캐싱해 둔다.
     void storeImage(int dwKey, Image img) {
		addElement(new _img(dwKey, img));
		
		bSortRequired = true;
    }
    
    // Scene이 바뀔때마다 캐싱된 이미지들을 한번에 지우는 역할을...
    void releaseAllImage() {
		removeAllElements();
	
		msr.closeChunkFile();
	
		System.gc();
    }
    
    //-------------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------------
    boolean drawCachedImage(Graphics g, int dwKey, int nX, int nY, int nAnc) {
		// getImage raises the entry's use count, so often-drawn images are the last ones
		// releaseSomeImage removes.
		int nSlot = Search(dwKey);
	
		if (nSlot >= 0) {
		    Image img = imgCache[nSlot].getImage(); 
		    g.drawImage(img, nX, nY, nAnc);
		    return true;
		}
		else
		    return false;
    }
    
    boolean drawCachedImage(Graphics g, int dwKey, int nX, int nY, int nW, int nH, int nAnc) {
		int nSlot = Search(dwKey);
	
		if (nSlot >= 0) {
		    Image img = imgCache[nSlot].getImage(); 
		    // forceSize is applied to the cached Image object itself, before drawing.
		    img.forceSize(nW, nH);
		    img.drawScaled(g, nX, nY, nAnc);
		    return true;
		} else
		    return false;
    }
    
    boolean drawCachedImage(Graphics g, int dwKey, int nX, int nY, int nDegree, int nAnc) {
		int nSlot = Search(dwKey);
	
		if (nSlot >= 0) {
		    Image img = imgCache[nSlot].getImage();
		    img.drawRotate(g, nX, nY, nDegree, nAnc);
		    return true;
		} else
		    return false;
    }

    Image loadCachedImage(int dwKey) {
		int nSlot = Search(dwKey);
	
		if (nSlot >= 0)
		    return imgCache[nSlot].getImage();
		else
		    return null;
    }      
    
	public Image prepareImages(int nType, int nImageID) {
		int dwKey = (nType<<16)|nImageID;

		Image img = loadCachedImage(dwKey);
		if (img == null) {
			msr.openChunkFile(strMSR[nType]);
			img = loadImage(msr, nImageID, dwKey);
		}
		return img;
	}

	public Image prepareImages(String strMSR, int nImageID) {
		// The shift keeps only the low 16 bits of the hash; the string drawGeneralImage overloads
		// build the same key, so each finds images the other loaded.
		int dwKey = (strMSR.hashCode()<<16)|nImageID;
	
		Image img = loadCachedImage(dwKey); 
		if (img == null) {
		    msr.openChunkFile(strMSR);
		    img = loadImage(msr, nImageID, dwKey);
		}
		return img;   
    }

	public Image prepareNonDisposableImage(String strMSR, int nImageID) {
			Image img;
		    // Loaded straight from the file and not cached, so the cache release methods never
		    // drop it and each call reads it again.
		    msr.openChunkFile(strMSR);
		    img = msr.loadChunkImage(nImageID);
		return img;   
    }

	public Image prepareNonDisposableImage(int idFile, int nImageID) {
			Image img;
		    msr.openChunkFile(strMSR[idFile]);
		    img = msr.loadChunkImage(nImageID);
		return img;
    }

    public void drawGeneralImage(Graphics g, int nType, int nImageID, int nX, int nY) {
		drawGeneralImage(g, nType, nImageID, nX, nY, def.AT_LT);
    }
    public void drawGeneralImage(Graphics g, int nType, int nImageID, int nX, int nY, int nAnc) {
		int dwKey = (nType<<16)|nImageID;
	
		if (drawCachedImage(g, dwKey, nX, nY, nAnc))
		    return;
	
		msr.openChunkFile(strMSR[nType]); 
	
		// 이미지를 찾아서 그려야 한다.
		g.drawImage(loadImage(msr, nImageID, dwKey), nX, nY, nAnc);
    }
    
    public void drawGeneralImageScaled(Graphics g, Image img, int nX, int nY, int nWidth, int nHeight, int nAnc) {
		if (img != null) {
		    img.forceSize(nWidth, nHeight);
		    img.drawScaled(g, nX, nY, nAnc);
		}
    }
    
    public void drawGeneralImageScaled(Graphics g, int nType, int nImageID, int nX, int nY, int nWidth, int nHeight, int nAnc) {
		int dwKey = (nType<<16)|nImageID;
	
		if (drawCachedImage(g, dwKey, nX, nY, nWidth, nHeight, nAnc))
		    return;
	
		msr.openChunkFile(strMSR[nType]); 
	
		Image img = loadImage(msr, nImageID, dwKey);
		img.forceSize(nWidth, nHeight);
		img.drawScaled(g, nX, nY, nAnc);
    }
    
    public void drawGeneralImage(Graphics g, int nType, int nImageID, int nX, int nY, int nDegree, int nAnc) {
		int dwKey = (nType<<16)|nImageID;
	
		if (drawCachedImage(g, dwKey, nX, nY, nDegree, nAnc))
		    return;
	
		msr.openChunkFile(strMSR[nType]); 
	
		// 이미지를 찾아서 그려야 한다.
		Image img = loadImage(msr, nImageID, dwKey);   
		img.drawRotate(g, nX, nY, nDegree, nAnc);	
    }

    public void drawGeneralImage(Graphics g, String strMSR, int nImageID, int nX, int nY, int nAnc) {
	 	int dwKey = ((strMSR.hashCode())<<16)|nImageID;
	
		if (drawCachedImage(g, dwKey, nX, nY, nAnc))
		    return;
	
		msr.openChunkFile(strMSR); 

	 	// 이미지를 찾아서 그려야 한다.
		g.drawImage(loadImage(msr, nImageID, dwKey), nX, nY, nAnc);   
    }

    public void drawGeneralImage(Graphics g, String strMSR, int nImageID, int nX, int nY, int nW, int nH, int nAnc) {
		int dwKey = ((strMSR.hashCode())<<16)|nImageID;
	
		if (drawCachedImage(g, dwKey, nX, nY, nW, nH, nAnc))
		    return;
	
		msr.openChunkFile(strMSR); 
	
		// 이미지를 찾아서 그려야 한다.
		Image img = loadImage(msr, nImageID, dwKey);
		img.forceSize(nW, nH);
		img.drawScaled(g, nX, nY, nAnc);   
    }


    class _img {
	   	public int dwKey;
	   	/**
	   	 * Counts getImage calls from 0; releaseSomeImage removes the entry with the lowest count.
	   	 */
	   	int nUsed;
	   	private Image img;

	   	_img(int dwKey, Image img) {  
		    this.img = img;
		    this.dwKey = dwKey;
		    nUsed = 0;
		}

	   	Image getImage() {
		    nUsed++;  
		    return this.img;
		}
    }    
}
