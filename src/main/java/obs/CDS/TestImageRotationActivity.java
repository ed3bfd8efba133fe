/*
 * Spins an image by a random angle on each press of one button, starting from where the previous
 * spin stopped, and opens ProtoActivity from the other button. The field currentRotation carries
 * the end angle from one rotate call to the next.
 */
package obs.CDS;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

public class TestImageRotationActivity extends Activity {

	Button retourRotation;
	Button rotation;
	ImageView image;
	int nbrot = 0;
	
	int currentRotation = 0;



 public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.rotation);
		retourRotation = (Button) findViewById(R.id.retourRotation);
		rotation = (Button) findViewById(R.id.rotation);
		image = (ImageView) findViewById(R.id.image);


		retourRotation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TestImageRotationActivity.this,
						ProtoActivity.class);
				TestImageRotationActivity.this.startActivity(intent);
			}
		});
		
		rotation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotate();
				nbrot++;
			}
		});
 }



 private void rotate() {
	 
	 // Random angle between -180 and 180 degrees
	 int rotationDegree = (int)((Math.random() * 360) - 180);
	 // Starts at the stored angle and pivots on the image's centre, half its own width and height.
	 RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation + rotationDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	 // Java's % keeps the sign: 10 plus -100 gives -90, which the check below turns into 270.
	 currentRotation = (currentRotation + rotationDegree) % 360;
	 anim.setInterpolator(new LinearInterpolator());
	 // Seven milliseconds per degree, so a 100-degree turn lasts 700 ms.
	 anim.setDuration(Math.abs(rotationDegree) * 7);
	 anim.setFillEnabled(true);
	 // Keeps the image at its final angle after the animation ends, so the next spin starts where
	 // this one visibly stopped.
	 anim.setFillAfter(true);
	 image.startAnimation(anim);
	 
	 
	 // Keep the stored angle within 0..359
	 if(currentRotation < 0) {
		 currentRotation += 360;
	 }
	 
	 
 }

 
}
