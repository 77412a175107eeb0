/*
 * Plays sounds through two MediaPlayer slots, channel 0 for effects and channel 1 for looping
 * background music, each gated by its config switch and skipped while the keyguard restricts
 * input. Each play releases the slot's previous player and creates a new one, recording its
 * resource id in ridLast so a repeated loop request is ignored; volume is the music stream level
 * as a percentage.
 */
package velnerel.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import velnerel.game.VocaKing.google.MainApp;
import velnerel.game.VocaKing.google.def;

public class SoundMgr implements MediaPlayer.OnCompletionListener {
	MainApp theApp;
	public MediaPlayer[] mp;
	final int SND_MAX_CHANNEL = 2 ;
	public int[] ridLast;
	public int nVolume;
	public SoundMgr(){
		mp = new MediaPlayer[SND_MAX_CHANNEL];
		ridLast = new int[SND_MAX_CHANNEL];		
	}
	public void initSound(MainApp app) {
		theApp = app;
		getVolume();
	}
	public void playSound(int RID, boolean bLoop){
		// Looping sounds go to channel 1 and one-shots to channel 0.
		playSound(RID, (bLoop ? 1 : 0), bLoop);
	}
	public void playSound(int RID, int nChannel, boolean bLoop){
		if(GameView.km.inKeyguardRestrictedInputMode())
			return;
		if(!theApp.getCFG(def.CFG_SOUND_FX) && nChannel == 0)
			return;
		if(!theApp.getCFG(def.CFG_SOUND_BGM) && nChannel == 1)
			return;
		if(bLoop && ridLast[nChannel] == RID && mp[nChannel] != null && mp[nChannel].isPlaying()) //같은 반복 사운드가 이미 재생 중
			return;
		if(mp[nChannel] != null)	stopSound(nChannel);
		try{
		mp[nChannel] = MediaPlayer.create(GameView.mContext, RID);
		}catch(Exception e){
			// -1 clears the record so a later loop request for the same resource is not skipped.
			ridLast[nChannel] = -1; //에러 발생시 마지막 사운드 초기화
			return;
		}
		if(mp[nChannel] == null){ //생성 실패
			ridLast[nChannel] = -1;
			return;
		}
		float vol = nVolume / 100.0f;
		mp[nChannel].setVolume(vol, vol);
		ridLast[nChannel] = RID;		
		mp[nChannel].setLooping(bLoop);
		mp[nChannel].start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	public void pauseSound(boolean bPause){
		// Starts at 1, so only background music is paused and resumed; effects are left alone.
		for(int i=1;i<mp.length;i++)
			if(mp[i] != null){
				if(bPause)	mp[i].pause();
				else		mp[i].start();
			}
	}
	public void stopSound(int nChannel){	
		if(mp[nChannel] != null){
			mp[nChannel].stop();
			mp[nChannel].release();
			mp[nChannel] = null;
		}
	}
	public void StopSound() {
		for(int i=0;i<mp.length;i++){
			if(mp[i] != null){
				mp[i].stop();
				mp[i].release();
				mp[i] = null;
			}
		}
	}

	public void setVolume(float nRate){
		for(int i=0;i<mp.length;i++)
			if(mp[i] != null)
				mp[i].setVolume(nRate/100.0f, nRate/100.0f);
	}
	public int getVolume() {
		AudioManager am = (AudioManager)GameView.mContext.getSystemService(Context.AUDIO_SERVICE); 
		// Multiplying before dividing keeps integer precision: level 7 of 15 gives 700 / 15 = 46.
		int nMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 현재값
		nVolume = 100 * am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 최대값
		nVolume /= nMaxVolume;
		return nVolume;
	}
	/**
	 * bUp is not used; the current system level is re-read and applied to every open player.
	 */
	public void volumeChange(boolean bUp) {
		setVolume(getVolume());
	}
	
}
