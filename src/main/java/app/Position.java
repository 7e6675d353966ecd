/*
 * Holds one invoice line with an immutable description, quantity, unit price and precomputed line
 * total. The constructor takes its number from the service counter or the material counter, chosen
 * by the flag.
 */
package app;

public class Position {
	
	private final int id;
	private final static String tax = "19%";
	private final String description;
	private final int amount;
	private final float singlePrice, totalPrice;
	private final boolean isService;
	
	
	public Position(String description, int amount, float singlePrice, boolean isService) {
		
		// Services and materials are numbered separately, so the first service and the first
		// material both get id 0.
		if(isService)
			this.id = IDCount.getNewServiceID();
		else
			this.id = IDCount.getNewMaterialID();
		
		this.description = description;
		this.amount=amount;
		this.singlePrice=singlePrice;
		// The total is computed once in float, for example 3 hours at 12.5 gives 37.5.
		this.totalPrice=singlePrice*amount;
		this.isService=isService;
	}

	public int getId() {
		return id;
	}

	public static String getTax() {
		return tax;
	}

	public String getDescription() {
		return description;
	}

	public int getAmount() {
		return amount;
	}

	public float getSinglePrice() {
		return singlePrice;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public boolean isService() {
		return isService;
	}
	
	
	

}
