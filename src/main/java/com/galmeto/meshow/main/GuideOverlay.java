/*
 * Builds full-screen tutorial overlays on top of a given parent ViewGroup. show(type) handles four
 * guide types (0 step guide, 3 room-in guide, 5 share tip, 6 award guide). Each adds a masked
 * RelativeLayout to the parent, places a locale-specific arrow image in it and adds a tap target
 * whose listener records in UserManager that the guide was seen and removes the layer. overlayView
 * holds the layer in use: show sets it and the listeners clear it on dismissal, and isShowing()
 * reports that state. Types 5 and 6 appear only in ChatRoom mode 1, and closing the room-in guide
 * can chain into the share tip.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.talk.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.LogUtil;

public class GuideOverlay
{
    /**
     * Taken from the parent at construction; supplies resources, the locale and the context for
     * every new view.
     */
    private Context context;
    /**
     * Layer currently attached to parent, or null; the listener classes write this field directly.
     */
    View overlayView;
    ViewGroup parent;
    /**
     * Optional extra callback, invoked only by the room-in guide's close area after it removes its
     * layer.
     */
    View.OnClickListener clickListener;
    private final String tag = GuideOverlay.class.getSimpleName();

    public GuideOverlay(ViewGroup parent)
    {
        this.parent = parent;
        context = parent.getContext();
    }
    
    /**
     * True from the moment show adds a layer until a listener nulls overlayView; show does not
     * check this itself, so each call adds another layer.
     */
    public final boolean isShowing()
    {
        return overlayView != null;
    }

    /**
     * Shared setup for each overlay root: paints the guide_mask colour and attaches a no-op click
     * listener, which makes the layer clickable so it swallows taps meant for the screen beneath.
     */
    private void setupLayout(View layout)
    {
        layout.setBackgroundColor(context.getResources()
                .getColor(R.color.guide_mask));
        layout.setOnClickListener(new OverlayNoopClickListener(this));
    }

    /**
     * Builds and attaches the overlay for guideType; the deprecation warning is suppressed because
     * Configuration.locale is read for the language check.
     */
    @SuppressWarnings("deprecation")
	public final void show(int guideType)
    {
        switch (guideType)
        {
        case 0: // step guide
            RelativeLayout stepLayout = new RelativeLayout(context);
            stepLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            setupLayout(stepLayout);
            parent.addView(stepLayout);
            overlayView = stepLayout;
            ImageView arrowImage = new ImageView(context);            
            RelativeLayout.LayoutParams arrowImageParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            arrowImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            arrowImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Sizes are fixed numbers scaled by AppPaths.density and truncated to int; with
            // density 2.0 this bottom margin is 120 px, with 1.5 it is 90.
            arrowImageParam.setMargins(0, 0, 0, (int)(60 * AppPaths.density));
            arrowImage.setLayoutParams(arrowImageParam);
            Configuration cfg = context.getResources().getConfiguration();
            String lang = cfg.locale.getLanguage();
            // Only the language code zh selects the Chinese artwork; every other language gets the
            // other image. Each case repeats the same test.
            if (lang.equals("zh")) {
                arrowImage.setImageResource(R.drawable.guide_steps_arrow_zh);
            } else {
                arrowImage.setImageResource(R.drawable.guide_steps_arrow_en);
            }
            stepLayout.addView(arrowImage);
            
            // 1x1 anchor at the bottom center, used to position the close area
            RelativeLayout hearistic = new RelativeLayout(context);
            RelativeLayout.LayoutParams hearisticParam = new RelativeLayout.LayoutParams(1, 1);                
            hearisticParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hearisticParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The close area's RIGHT_OF rule looks up this id, so it must stay R.id.guide_anchor.
            hearistic.setId(R.id.guide_anchor);
            hearistic.setLayoutParams(hearisticParam);
            stepLayout.addView(hearistic);

            RelativeLayout closeLayout = new RelativeLayout(context);            
            // The tap target is a 70 by 60 box placed right of the 1x1 anchor with a 100 left
            // margin and an 86 bottom margin; with density 2.0 it is 140x120 px, starting about
            // 200 px right of centre and 172 px above the bottom edge.
            RelativeLayout.LayoutParams closeLayoutParam = new RelativeLayout.LayoutParams((int)(70 * AppPaths.density), (int)(60 * AppPaths.density));
            closeLayoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.guide_anchor);
            closeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            closeLayoutParam.setMargins((int)(100*AppPaths.density), 0, 0, (int)(86*AppPaths.density));
            closeLayout.setLayoutParams(closeLayoutParam);
            stepLayout.addView(closeLayout);

            // Only this transparent box closes the step guide; taps elsewhere on the mask hit the
            // no-op listener.
            closeLayout.setOnClickListener(new OverlayCloseClickListener(this, stepLayout));            
            break;
            
        case 3: // room-in guide
	        RelativeLayout roomToStepLayout = new RelativeLayout(context);
	        roomToStepLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT));
	        setupLayout(roomToStepLayout);
	        parent.addView(roomToStepLayout);
	        overlayView = roomToStepLayout;
	        ImageView roomToStepArrow = new ImageView(context);
	        RelativeLayout.LayoutParams roomToStepArrowParam = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        roomToStepArrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           	// The arrow's top margin is three quarters of AppPaths.screenShortSide minus 5 scaled
           	// units; with screenShortSide 720 and density 2.0 it is 540 - 10 = 530.
           	roomToStepArrowParam.setMargins(0, (int)(AppPaths.screenShortSide * 3 / 4 - 5*AppPaths.density), (int)(10*AppPaths.density), 0);           
	        roomToStepArrow.setLayoutParams(roomToStepArrowParam);
	        Configuration roomToStepcfg = context.getResources().getConfiguration();
	        String roomToSteplang = roomToStepcfg.locale.getLanguage();
	        if (roomToSteplang.equals("zh")) {
	        	roomToStepArrow.setImageResource(R.drawable.guide_roomin_step_arrow_zh);
	        } else {
	        	roomToStepArrow.setImageResource(R.drawable.guide_roomin_step_arrow);
	        }
	        roomToStepLayout.addView(roomToStepArrow);
	
	        RelativeLayout closeRoomToStepLayout = new RelativeLayout(context);
	            
	        RelativeLayout.LayoutParams closeRoomToStepLayoutParam = new RelativeLayout.LayoutParams((int)(70 * AppPaths.density), (int)(60 * AppPaths.density));
	        closeRoomToStepLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        // The close area uses +13 instead of -5, so it sits 18 scaled units below the arrow's
	        // top; with the same numbers its margin is 540 + 26 = 566, 36 px lower.
	        closeRoomToStepLayoutParam.setMargins(0, (int)(AppPaths.screenShortSide * 3 / 4 + 13*AppPaths.density), (int)(10*AppPaths.density), 0);
	        closeRoomToStepLayout.setLayoutParams(closeRoomToStepLayoutParam);
	        roomToStepLayout.addView(closeRoomToStepLayout);
	
	        // Unlike the other types, closing here also fires clickListener and can go straight on
	        // to the share tip guide.
	        closeRoomToStepLayout.setOnClickListener(new OverlayStepClickListener(this, roomToStepLayout));        	        	
	        break;        
            
        case 5: // share tip
            // Outside chat room mode nothing is added and overlayView keeps its previous value.
            if (isChatRoomMode())
            {
                RelativeLayout tipLayout = new RelativeLayout(context);
                tipLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                setupLayout(tipLayout);
                parent.addView(tipLayout);
                overlayView = tipLayout;
                ImageView shareTipImage = new ImageView(context);
                
                RelativeLayout.LayoutParams shareTipImageParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                shareTipImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shareTipImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                shareTipImageParam.setMargins(0, 0, (int)(18*AppPaths.density), (int)(50*AppPaths.density));
                shareTipImage.setLayoutParams(shareTipImageParam);

                Configuration cfg1 = context.getResources().getConfiguration();
                String lang1 = cfg1.locale.getLanguage();
                if (lang1.equals("zh")) {
                    shareTipImage.setImageResource(R.drawable.guide_share_tip_zh);
                } else {
                    shareTipImage.setImageResource(R.drawable.guide_share_tip_en);
                }
                tipLayout.addView(shareTipImage);

                RelativeLayout shareTipLayout = new RelativeLayout(context);                
                
                RelativeLayout.LayoutParams shareTipLayoutParam = new RelativeLayout.LayoutParams((int)(70 * AppPaths.density), (int)(60 * AppPaths.density));
                shareTipLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shareTipLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The 70 by 60 tap area sits 10 from the right and 69 from the bottom, overlapping
                // the tip image placed 18 and 50 in; only this box dismisses the tip.
                shareTipLayoutParam.setMargins(0, 0, (int)(10*AppPaths.density), (int)(69*AppPaths.density));
                shareTipLayout.setLayoutParams(shareTipLayoutParam);
                tipLayout.addView(shareTipLayout);

                shareTipLayout.setOnClickListener(new OverlayDismissClickListener(this, tipLayout));
            }
            break;
            
        case 6: // user award guide
            if (isChatRoomMode())
            {
                RelativeLayout awardGuideLayout = new RelativeLayout(context);
                awardGuideLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                setupLayout(awardGuideLayout);
                parent.addView(awardGuideLayout);
                overlayView = awardGuideLayout;
                ImageView awardGuideImage = new ImageView(context);
                
                RelativeLayout.LayoutParams awardGuideImageParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                awardGuideImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                
                awardGuideImageParam.setMargins(0, (int)(50*AppPaths.density), (int)(20*AppPaths.density), 0);
                awardGuideImage.setLayoutParams(awardGuideImageParam);

                Configuration cfg1 = context.getResources().getConfiguration();
                String lang1 = cfg1.locale.getLanguage();
                if (lang1.equals("zh")) {
                    awardGuideImage.setImageResource(R.drawable.guide_award_zh);
                } else {
                    awardGuideImage.setImageResource(R.drawable.guide_award_en);
                }
                awardGuideLayout.addView(awardGuideImage);

                RelativeLayout awardGuideBoxLayout = new RelativeLayout(context);                
                
                RelativeLayout.LayoutParams awardGuideBoxLayoutParam = new RelativeLayout.LayoutParams((int)(70 * AppPaths.density), (int)(60 * AppPaths.density));
                awardGuideBoxLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // This box gets no listener of its own, so a tap on it passes to the layer-wide
                // listener set below.
                awardGuideBoxLayoutParam.setMargins(0, (int)(68*AppPaths.density), (int)(20*AppPaths.density), 0);
                awardGuideBoxLayout.setLayoutParams(awardGuideBoxLayoutParam);
                awardGuideLayout.addView(awardGuideBoxLayout);

                // This replaces the no-op listener from setupLayout, so a tap anywhere on the
                // award overlay dismisses it.
                awardGuideLayout.setOnClickListener(new OverlayConfirmClickListener(this, awardGuideLayout));
            }
            break;
            
        // Unknown types only log an error; no layer is added and overlayView is unchanged, so
        // types 1, 2 and 4 show nothing.
        default:
            LogUtil.logError(tag, "un know type");
            break;
        }
    }
	
    /**
     * True only when the parent's context is a ChatRoom whose getRoomMode() returns 1; this gates
     * the share tip and award guide.
     */
    private boolean isChatRoomMode(){
    	return context != null && context instanceof ChatRoom 
    			&& ((ChatRoom)context).getRoomMode() == 1;
    }
    	
	/**
	 * Stores the callback used by the room-in guide's close area; the listener checks it for null
	 * before calling it.
	 */
	public final void setClickListener(View.OnClickListener click)
    {
        clickListener = click;
    }
}
