/*
 * On click, builds up to four share intents through MainActivity.buildShareIntent, one per
 * app-name fragment, and keeps those that come back non-null. The first kept intent becomes the
 * chooser's main target and the rest are passed as extra initial choices. When none are built,
 * nothing is started.
 */
package com.norlanix;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener implements View.OnClickListener
{
    final MainActivity activity ;

    ShareClickListener( MainActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        List<Intent> targetShareIntents=new ArrayList<Intent>();

        String body = "I just found this great app \n https://play.google.com/store/apps/details?id=com.norlanix&hl=en_GB" ;
        String subject = "subject" , facebook = "com.facebook.katana" , twitter = "twitter" ,
                linkedin = "linkedin" , gmail = "gmail";

        // The same subject and body go to every target; only the name fragment passed to the
        // activity differs.
        Intent shareIntent=activity.buildShareIntent( facebook , subject , body );
        if( shareIntent != null )
            targetShareIntents.add(shareIntent);

        shareIntent = activity.buildShareIntent( twitter, subject , body );
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);

        shareIntent = activity.buildShareIntent( linkedin, subject, body);
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);

        shareIntent = activity.buildShareIntent( gmail, subject, body);
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);


        if(!targetShareIntents.isEmpty()){
            // remove(0) takes the main target out of the list, so it does not also appear among
            // the extra choices.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share using");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            activity.startActivity(chooserIntent);
        }
    }
}
