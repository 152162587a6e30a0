/*
 * Hooks for level progress, payments, purchases, events and exceptions; every method is empty, so
 * calls do nothing.
 */
package fx.core;

public class Log {

	public void startLevel(int level) {
		
	}

	public void failLevel(int level) {
		
	}

	public void finishLevel(int level) {
		
	}
	
	public void pay(double amount, double g, int cash_coin)
	{
		
	}
	
	public void buy(String item, int amount, double price)
	{
		
	}
	
	public void event(String name)
	{
		
	}
	
	public void exception(Throwable ex)
	{
		
	}
}
